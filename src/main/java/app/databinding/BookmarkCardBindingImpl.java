/*
 * Binds a bookmark card layout. The constructor maps the inflated views into a four-slot array,
 * hands them to the base class, clears their binding tags, registers itself on the root and calls
 * invalidateAll(). That sets one dirty bit, and the next executeBindings() pass consumes it to
 * give the favicon button its edit tooltip. setVariable() reports success for any id without
 * storing anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;

public class BookmarkCardBindingImpl extends BookmarkCardBinding {



    /**
     * Maps layout view ids to their slots in the bindings array: the favicon view goes to slot 2
     * and the text view to slot 3. Slots 0 and 1, the card and the button, are not listed here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.xz.styx.R.id.faviconBookmark, 2);
        sViewsWithIds.put(com.xz.styx.R.id.textBookmark, 3);
    }

    /**
     * Starts with every bit set, so hasPendingBindings() is true for a new instance until a pass
     * clears it.
     */
    public long dirtyFlags = -1L;

    public BookmarkCardBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
    }

    private BookmarkCardBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Passes slot 1 as the ImageButton and slot 0 as the card, which selects the first base
        // constructor. That constructor stores the button in faviconButton.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (MaterialCardView) bindings[0], (ImageView) bindings[2], (TextView) bindings[3]);
        
        ((ImageButton) this.faviconButton).setTag(null);
        this.cardView.setTag(null);
        root.setTag(com.xz.styx.R.id.dataBinding, this);
        // Narrows the flags from -1 to 0x1 and requests a rebind, so the first pass binds the
        // tooltip.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears it under the lock, then works outside it, so a
            // concurrent invalidateAll() is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The tooltip is bound once per invalidateAll() call, not on every pass.
        if ((dirtyFlags & 0x1L) != 0L) {
            // Reads the string from the button's own resources and sets it as that same button's
            // tooltip.
            ButtonBindingAdapters.bindTooltip((ImageButton) this.faviconButton, com.xz.styx.R.string.title_edit_bookmark, (ImageButton) this.faviconButton);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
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
        // No local fields are observed, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
