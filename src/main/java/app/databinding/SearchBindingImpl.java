/*
 * Binds a constraint layout that holds the search view and its status icon, with no expression
 * bindings. mapBindings places the root in slot 0 and the two listed ids in slots 1 and 2. The
 * private constructor casts those slots, clears the root's tag, registers itself and invalidates.
 * executeBindings only clears the flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.xz.styx.R;
import com.xz.styx.view.SearchView;

/**
 * Data binding for the search field with its SSL status icon.
 */
public class SearchBindingImpl extends SearchBindingBase {
    public long dirtyFlags = -1L;
    /**
     * The status icon goes to slot 1 and the search view to slot 2, out of three slots in total.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        VIEW_IDS.put(R.id.search_ssl_status, 1);
        VIEW_IDS.put(R.id.search, 2);
    }
    
    public SearchBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, null, VIEW_IDS));
    }
    
    private SearchBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 2 comes first because the base takes the search view before the icon.
        super(component, view, 0,
                (SearchView) bindings[2],
                (ImageView) bindings[1]);
    
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Makes the binding reachable from the root view through DataBindingUtil.getBinding.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so the pending state is simply cleared.
            dirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 makes hasPendingBindings true until the next executeBindings.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Tracks no observable fields, so it reports false.
        switch (localFieldId) {
        }
        return false;
    }
}
