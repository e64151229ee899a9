package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import com.xz.styx.R;

public class TextProgressBindingImpl extends TextProgressBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.text_progress_bar, 1);
    }

    /**
     * No initializer here. The constructor sets it to -1 after super returns, then i() narrows it
     * to 1.
     */
    public long dirtyFlags;

    public TextProgressBindingImpl(final d_2 bindingComponent, final View root) {
        // 2 slots: index 0 is the root layout and index 1 is the progress text.
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 2, (ViewDataBinding.c_2) null, sViewsWithIds));
    }

    private TextProgressBindingImpl(final d_2 bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);

        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        i();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void c() {
        // There is nothing to apply, so a pass only clears the flags.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void i() {
        synchronized (this) {
            // Only bit 1 is used.
            dirtyFlags = 1L;
        }
        s();
    }
}
