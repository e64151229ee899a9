/*
 * Binds the progress tab bar layout. The constructor maps four slots and passes the progress view,
 * tab bar container, toolbar and root layout to the base class. It then clears the root tag,
 * registers itself and invalidates. Binding passes only clear the flags, so the binding tracks
 * nothing but whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.xz.styx.R;
import com.xz.styx.view.ProgressBar;

public class ProgressTabBarBinding extends ProgressLayoutBindingBase {
    /**
     * Maps the tab bar container to slot 1, the toolbar to slot 2 and the progress view to slot 3.
     * Slot 0, the root LinearLayout, is not found by id.
     */
    public static final SparseIntArray PROGRESS_TAB_IDS = new SparseIntArray();

    /**
     * Starts with all bits set, so a new binding counts as pending until the constructor's invalidateAll()
     * narrows it.
     */
    public long dirtyFlags = -1L;

    static {
        PROGRESS_TAB_IDS.put(R.id.tabBarContainer, 1);
        PROGRESS_TAB_IDS.put(R.id.toolbar, 2);
        PROGRESS_TAB_IDS.put(R.id.progress_view, 3);
    }

    public ProgressTabBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null, PROGRESS_TAB_IDS));
    }

    private ProgressTabBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressBar) bindings[3], (FrameLayout) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[0]);
        
        
        
        this.footerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flags and returns without touching any view.
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the binding pending until the next pass.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
