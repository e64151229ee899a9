/*
 * Base binding for a bookmark card, holding the card view and a favicon view for subclasses to
 * fill in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class BookmarkCardBinding extends ViewDataBinding {
    public final MaterialCardView cardView;
    /**
     * Typed as Object so it can hold the ImageButton from the first constructor or the ImageView
     * from the second. Callers cast it back before use, as the Impl does.
     */
    public final Object faviconButton;

    public BookmarkCardBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton imageButton, final MaterialCardView cardView, final ImageView imageView, final TextView textView) {
        super(bindingComponent, root, localFieldCount);

        this.faviconButton = imageButton;
        this.cardView = cardView;
    }

    public BookmarkCardBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView iconView, final ImageView faviconView, final MaterialCardView cardView, final TextView textView) {
        super(bindingComponent, root, localFieldCount);

        this.faviconButton = faviconView;
        this.cardView = cardView;
    }
}
