/*
 * Binds a card whose container button gets a delete tooltip. The public constructor lets
 * mapBindings collect five views into an array indexed by slot. The private constructor casts
 * those slots into the base fields, clears the lookup tags, registers itself on the root and calls
 * invalidateAll. That sets the single dirty bit and requests a rebind, after which executeBindings
 * applies the tooltip and clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.xz.styx.R;

/**
 * Data binding for cards showing a name and a tab count.
 */
public class CardGroupBindingImpl extends CardBindingBase {
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 1. It is read and
     * written only while synchronized on this.
     */
    public long dirtyFlags = -1L;
    /**
     * Maps layout view ids to slots in the bindings array. Slots 0 and 1 are not listed:
     * mapBindings fills slot 0 with the root and slot 1 from the view's binding tag.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        VIEW_IDS.put(R.id.text_name, 2);
        VIEW_IDS.put(R.id.text_tab_count, 3);
        VIEW_IDS.put(R.id.button_edit, 4);
    }
    
    public CardGroupBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, null, VIEW_IDS));
    }
    
    private CardGroupBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0,
                (ImageButton) bindings[1],
                (ImageButton) bindings[4],
                (MaterialCardView) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        
        ((ImageButton) container).setTag(null);
        // Clears the tag mapBindings used to locate the view, so the binding tag is not left
        // behind on it.
        card.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding starting from the root view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock means a flag set by invalidateAll while binding
            // runs is kept for the next pass instead of being overwritten.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // Bit 0x1 is set only by invalidateAll. For example, right after construction the flags
        // are 1, so the tooltip is bound; with flags 0 nothing is done.
        if ((dirtyFlags & 0x1L) != 0L) {
            final ImageButton button = (ImageButton) container;
            ButtonBindingAdapters.bindTooltip(button, R.string.action_delete, button);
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
