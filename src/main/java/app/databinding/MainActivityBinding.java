/*
 * Binds the main activity layout, which holds two included layouts: a toolbar kept as a
 * ProgressLayoutBindingBase and a search interface kept as a SearchBarBindingBase. The constructor
 * maps nine slots, takes the include bindings from slots 2 and 3, and marks them as contained.
 * invalidateAll(), executeBindings() and hasPendingBindings() each act on this binding's own flags
 * and then on the two include bindings, so one pass on the activity drives both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xz.styx.R;
import com.xz.styx.view.PullRefreshLayout;

public class MainActivityBinding extends MainLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts SEARCH_INCLUDE;

    public static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in total. The include tags under the view in slot 1, the content
        // LinearLayout, are mapped so the toolbar layout fills slot 2 and the search interface
        // layout fills slot 3.
        SEARCH_INCLUDE = new ViewDataBinding.IncludedLayouts(9);
        SEARCH_INCLUDE.layouts[1] = new String[]{"toolbar", "search_interface"};
        SEARCH_INCLUDE.indexes[1] = new int[]{2, 3};
        SEARCH_INCLUDE.layoutIds[1] = new int[]{R.layout.toolbar, R.layout.search_interface};
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 8 are found by id: the drawer, the content frame, the bottom navigation and
        // the two side drawers. Slot 0 is the root coordinator.
        sViewsWithIds.put(R.id.drawer_layout, 4);
        sViewsWithIds.put(R.id.content_frame, 5);
        sViewsWithIds.put(R.id.bottom_navigation, 6);
        sViewsWithIds.put(R.id.left_drawer, 7);
        sViewsWithIds.put(R.id.right_drawer, 8);
    }

    public long dirtyFlags = -1L;

    public MainActivityBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, SEARCH_INCLUDE, sViewsWithIds));
    }

    private MainActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 5, found by the content_frame id, is cast to PullRefreshLayout and becomes
        // refreshLayout.
        super(bindingComponent, root, 2, (BottomNavigationView) bindings[6], (PullRefreshLayout) bindings[5], (CoordinatorLayout) bindings[0], (DrawerLayout) bindings[4], (SearchBarBindingBase) bindings[3], (FrameLayout) bindings[7], (FrameLayout) bindings[8], (ProgressLayoutBindingBase) bindings[2], (LinearLayout) bindings[1]);

        this.coordinator.setTag(null);
        // Sets the containing binding of each included binding to this one, but only when that include is present.
        if (this.searchInterfaceBinding != null) {
            this.setContainedBinding(this.searchInterfaceBinding);
        }
        if (this.tabBarBinding != null) {
            this.setContainedBinding(this.tabBarBinding);
        }
        this.contentLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The include bindings are asked after the lock is released. The result is true if either
        // include still has work, even when this binding's own flags are clear.
        if (this.tabBarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.searchInterfaceBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Own flags are cleared first, then each include executes its bindings.
        executeBindingsOn(this.tabBarBinding);
        executeBindingsOn(this.searchInterfaceBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is this binding's only own bit. Each include is marked in turn before requestRebind() runs.
            this.dirtyFlags = 4;
        }
        // Invalidating the includes here lets the single rebind requested below carry their work
        // too, because executeBindings() runs them through executeBindingsOn().
        this.tabBarBinding.invalidateAll();
        this.searchInterfaceBinding.invalidateAll();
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
