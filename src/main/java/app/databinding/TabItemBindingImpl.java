/*
 * Binds a tab card with a favicon, title and delete icon, extending BookmarkCardBinding.
 * mapBindings fills four slots: three by id and the root card in slot 0. The constructor passes
 * the delete icon, favicon, card and title to the superclass, clears the card tag, registers
 * itself and invalidates. executeBindings only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.xz.styx.R;

/**
 * Card layout binding implementation for list items displaying a tab favicon along with its title.
 */
public class TabItemBindingImpl extends BookmarkCardBinding {
    public long dirtyFlags = -1L;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        // Uses the same ids as the tab card binding minus deleteButton, so its array has four
        // slots instead of five.
        VIEW_IDS.put(R.id.faviconTab, 1);
        VIEW_IDS.put(R.id.textTab, 2);
        VIEW_IDS.put(R.id.deleteAction, 3);
    }
    
    public TabItemBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, null, VIEW_IDS));
    }
    
    private TabItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 3 is cast to ImageView here, whereas the five-slot tab card casts slot 3 to
        // FrameLayout.
        super(component, view, 0,
                (ImageView) bindings[3],
                (ImageView) bindings[1],
                (MaterialCardView) bindings[0],
                (TextView) bindings[2]);
        
        // cardView is inherited from BookmarkCardBinding.
        cardView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets the flags to 1 and schedules the first pass.
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only clears the flags.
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
        // No observable fields are tracked, so this reports false.
        switch (localFieldId) {
        }
        return false;
    }
}
