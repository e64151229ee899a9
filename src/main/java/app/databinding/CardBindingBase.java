/*
 * Abstract base shared by the card bindings. Each constructor hands the binding component, root
 * and local field count to ViewDataBinding, then keeps only the card and the container view. The
 * two overloads differ by parameter types, so a button-based card and a frame-based card can share
 * this one class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Base binding for card list items.
 */
public abstract class CardBindingBase extends ViewDataBinding {
    /**
     * Root card of the item, assigned by both constructors.
     */
    public final MaterialCardView card;
    /**
     * Typed as Object because one constructor passes an ImageButton and the other a FrameLayout.
     * Subclasses cast it back to the type they passed.
     */
    public final Object container;
    
    public CardBindingBase(Object bindingComponent, View root, int localFieldCount,
                              ImageButton container, ImageButton editButton,
                              MaterialCardView card, TextView name, TextView tabCount) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.card = card;
    }
    
    public CardBindingBase(Object bindingComponent, View root, int localFieldCount,
                              FrameLayout container, ImageView deleteButton,
                              ImageView favicon, MaterialCardView card, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.card = card;
    }
}
