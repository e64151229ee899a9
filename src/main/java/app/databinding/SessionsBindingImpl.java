/*
 * Binds the sessions layout and sets tooltips on its edit, new and save buttons. mapBindings fills
 * six slots: the root linear layout in 0, the buttons in 1 to 3 from their binding tags, and the
 * toolbar and list in 4 and 5 from VIEW_IDS. The constructor clears those tags, registers itself
 * and calls invalidateAll, which sets bit 0x2. The next executeBindings sees that bit and binds
 * all three tooltips.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.xz.styx.R;

/**
 * Data binding for the sessions page.
 */
public class SessionsBindingImpl extends SessionsBindingBase {
    /**
     * Starts with every bit set. invalidateAll replaces it with 2.
     */
    public long dirtyFlags = -1L;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        // Only the toolbar and list are found by id; the other slots come from binding tags.
        VIEW_IDS.put(R.id.toolbar, 4);
        VIEW_IDS.put(R.id.recycler_view_sessions, 5);
    }
    
    public SessionsBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 6, null, VIEW_IDS));
    }
    
    private SessionsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The new button is slot 3 and the save button is slot 2, so the casts are not in slot
        // order.
        super(component, view, 0,
                (ImageButton) bindings[1],
                (ImageButton) bindings[3],
                (ImageButton) bindings[2],
                (RecyclerView) bindings[5],
                (MaterialToolbar) bindings[4]);
        
        editButton.setTag(null);
        newButton.setTag(null);
        saveButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so a concurrent invalidateAll is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // Bit 0x2 is the bit invalidateAll sets. After construction the flags are 2, and 2 & 0x2
        // is nonzero, so all three tooltips are bound. With flags 0 nothing happens.
        if ((dirtyFlags & 0x2L) != 0L) {
            ButtonBindingAdapters.bindTooltip(editButton, R.string.action_edit_sessions, editButton);
            ButtonBindingAdapters.bindTooltip(newButton, R.string.action_new_session, newButton);
            ButtonBindingAdapters.bindTooltip(saveButton, R.string.action_save_session, saveButton);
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
            // Uses bit 0x2, matching the test in executeBindings.
            dirtyFlags = 2L;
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
        // No observable fields are tracked, so this reports false.
        switch (localFieldId) {
        }
        return false;
    }
}
