/*
 * Binds a navigation bar with an included search layout. The constructor maps nine slots, takes
 * the search include binding from slot 5, marks it as contained, clears the tags of the tagged
 * buttons and invalidates. invalidateAll() marks both this binding and the search binding.
 * executeBindings() binds four button tooltips on that pass and then runs the search binding.
 * hasPendingBindings() reports true if either one still has work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.xz.styx.R;
import com.xz.styx.icon.TabCountView;

public class SearchNavigationBinding extends NavigationBarBinding {
    public static final ViewDataBinding.IncludedLayouts SEARCH_INCLUDE;

    public static final SparseIntArray sViewsWithIds;

    static {
        // Includes under the root view in slot 0 are mapped so the search layout fills slot 5.
        // Slots 1 to 4 hold the home, reload, back and forward buttons.
        SEARCH_INCLUDE = new ViewDataBinding.IncludedLayouts(9);
        SEARCH_INCLUDE.layouts[0] = new String[]{"search"};
        SEARCH_INCLUDE.indexes[0] = new int[]{5};
        SEARCH_INCLUDE.layoutIds[0] = new int[]{R.layout.search};
        // Slots 6, 7 and 8 are found by id: the vpn button, the tab count view and the more
        // button. None of these get tooltips.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpn_button, 6);
        sViewsWithIds.put(R.id.tabs_button, 7);
        sViewsWithIds.put(R.id.button_more, 8);
    }

    public long dirtyFlags = -1L;

    public SearchNavigationBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, SEARCH_INCLUDE, sViewsWithIds));
    }

    private SearchNavigationBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (SearchBindingBase) bindings[5], (ImageButton) bindings[3], (ImageButton) bindings[4], (ImageButton) bindings[8], (ImageButton) bindings[2], (ImageButton) bindings[1], (TabCountView) bindings[7], (ImageButton) bindings[6]);
        // Marks the search binding as contained in this one when the include was found.
        if (this.searchBinding != null) {
            this.setContainedBinding(this.searchBinding);
        }
        this.backButton.setTag(null);
        this.forwardButton.setTag(null);
        this.reloadButton.setTag(null);
        this.homeButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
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
        if (this.searchBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Tooltips are bound only on the pass after invalidateAll(), which sets 0x2. Later passes skip them.
        if ((dirtyFlags & 0x2) != 0) {
            ButtonBindingAdapters.bindTooltip(this.backButton, com.xz.styx.R.string.action_back, this.backButton);
            ButtonBindingAdapters.bindTooltip(this.forwardButton, com.xz.styx.R.string.action_forward, this.forwardButton);
            ButtonBindingAdapters.bindTooltip(this.reloadButton, com.xz.styx.R.string.action_reload, this.reloadButton);
            ButtonBindingAdapters.bindTooltip(this.homeButton, com.xz.styx.R.string.home, this.homeButton);

        }
        // Runs the search binding's pass after this binding's own, so one pass on the bar also
        // settles the include.
        executeBindingsOn(this.searchBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2;
        }
        // Marking the include before requestRebind() lets the one requested pass carry the search
        // binding's work too.
        this.searchBinding.invalidateAll();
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
