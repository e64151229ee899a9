package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base for a progress layout. It exposes no view fields.
 */
public abstract class TextProgressBinding extends ViewDataBinding {

    public TextProgressBinding(final Object o, final View root, final int n, final TextView textView) {
        super(o, root, n);
    }
}
