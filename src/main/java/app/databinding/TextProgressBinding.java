/*
 * Base binding for a text progress layout. The TextView passed to its constructor is not stored as
 * a field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextProgressBinding extends ViewDataBinding {

    public TextProgressBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView textView) {
        super(bindingComponent, root, localFieldCount);
    }
}
