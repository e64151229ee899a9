/*
 * Binds the search bar layout, which has no expressions to evaluate. mapBindings fills six slots
 * using VIEW_IDS, and the private constructor passes them to the base in its parameter order. It
 * then clears the root's tag, registers itself on the root and calls invalidateAll.
 * executeBindings only clears the dirty flags, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.xz.styx.R;

/**
 * Layout binding for the search bar with its query field and navigation buttons.
 */
public class SearchBarBindingImpl extends SearchBarBindingBase {
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 1.
     */
    public long dirtyFlags = -1L;
    /**
     * Slot 0 is the root and is not listed. Slots 1 to 5 are found by these ids.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        VIEW_IDS.put(R.id.search_query, 1);
        VIEW_IDS.put(R.id.button_search, 2);
        VIEW_IDS.put(R.id.button_back, 3);
        VIEW_IDS.put(R.id.button_next, 4);
        VIEW_IDS.put(R.id.button_quit, 5);
    }
    
    public SearchBarBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 6, null, VIEW_IDS));
    }
    
    /**
     * Slot 3 feeds the base's first parameter, so the arguments follow the base signature rather
     * than slot order.
     */
    private SearchBarBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0,
                (ImageButton) bindings[3],
                (ImageButton) bindings[4],
                (ImageButton) bindings[5],
                (ImageButton) bindings[2],
                (AppBarLayout) bindings[0],
                (EditText) bindings[1]);
        
        appBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Leaves the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing depends on the flags here, so a pass just resets them to 0.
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Tracks no observable fields and always reports no change.
        switch (localFieldId) {
        }
        return false;
    }
}
