/*
 * Binds a tab card whose root is the card itself and whose other four views are looked up by id.
 * The private constructor passes the frame container, delete icon, favicon, card and title to the
 * base's frame-based constructor. It then clears the card's tag, registers itself on the root and
 * invalidates. executeBindings has no expressions to apply and only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.xz.styx.R;

/**
 * Card layout binding implementation for list items displaying a tab favicon along with its title.
 */
public class TabCardBindingImpl extends CardBindingBase {
    public long dirtyFlags = -1L;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        // The values are array indices. Slot 0 is the root card, which mapBindings fills without
        // an entry here.
        VIEW_IDS.put(R.id.faviconTab, 1);
        VIEW_IDS.put(R.id.textTab, 2);
        VIEW_IDS.put(R.id.deleteAction, 3);
        VIEW_IDS.put(R.id.deleteButton, 4);
    }
    
    public TabCardBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, null, VIEW_IDS));
    }
    
    private TabCardBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 3 is the frame container and slot 4 the delete icon, matching the base's
        // FrameLayout-then-ImageView parameter order.
        super(component, view, 0, (FrameLayout) bindings[3],
                (ImageView) bindings[4],
                (ImageView) bindings[1],
                (MaterialCardView) bindings[0],
                (TextView) bindings[2]);
        
        // Only the root carries a binding tag; the other views are found by id.
        card.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets the flags to 1 and requests a pass, so hasPendingBindings is true until it runs.
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view depends on the flags, so the pass only resets them.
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
        // Accepts any variable id without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports false because no observable fields are tracked.
        switch (localFieldId) {
        }
        return false;
    }
}
