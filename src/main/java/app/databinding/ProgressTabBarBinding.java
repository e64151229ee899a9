package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import com.xz.styx.R;
import com.xz.styx.view.ProgressBar;

public class ProgressTabBarBinding extends ProgressLayoutBindingBase {
    public static final SparseIntArray PROGRESS_TAB_IDS = new SparseIntArray();

    /**
     * Starts with all bits set, so a new binding counts as pending until the constructor's i()
     * narrows it.
     */
    public long dirtyFlags = -1L;

    static {
        PROGRESS_TAB_IDS.put(R.id.tabBarContainer, 1);
        PROGRESS_TAB_IDS.put(R.id.toolbar, 2);
        PROGRESS_TAB_IDS.put(R.id.progress_view, 3);
    }

    public ProgressTabBarBinding(d_2 bindingComponent, View root) {
        // 4 must exceed the highest index in PROGRESS_TAB_IDS, which is 3. Index 0 is not in the
        // map, yet it is cast below as the last argument.
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 4, (ViewDataBinding.c_2) null, PROGRESS_TAB_IDS));
    }

    private ProgressTabBarBinding(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressBar) bindings[3], (FrameLayout) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[0]);
        
        
        
        this.footerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        i();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            // Pending while any flag bit is set. No included binding is consulted.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void c() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public void i() {
        synchronized (this) {
            // This binding uses a single flag bit, 1.
            this.dirtyFlags = 1L;
        }
        s();
    }
}
