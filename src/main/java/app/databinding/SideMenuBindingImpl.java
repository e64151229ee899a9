/*
 * Binds the side menu layout. The constructor maps twenty-nine slots, passes twenty-eight views to
 * the base class in its fixed parameter order, clears the binding tags on the root and the four
 * navigation buttons, registers itself and invalidates. The bit set by invalidateAll() makes the
 * next executeBindings() pass attach tooltips to the back, bookmarks, forward and reload buttons.
 * No variables or observable fields take part.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class SideMenuBindingImpl extends SideMenuBinding {
    /**
     * Maps twenty-four ids to slots 5 to 28 in layout order, from the header down to the exit
     * item. Slot 0, the root, and slots 1 to 4, the navigation buttons, are not in this map.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.xz.styx.R.id.header, 5);
        sViewsWithIds.put(com.xz.styx.R.id.divider1, 6);
        sViewsWithIds.put(com.xz.styx.R.id.scrollViewItems, 7);
        sViewsWithIds.put(com.xz.styx.R.id.layoutMenuItems, 8);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemNewTab, 9);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemIncognito, 10);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemSessions, 11);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemAddBookmark, 12);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemHistory, 13);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemDownloads, 14);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemPrint, 15);
        sViewsWithIds.put(com.xz.styx.R.id.divider2, 16);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemShare, 17);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemFind, 18);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemAddToHome, 19);
        sViewsWithIds.put(com.xz.styx.R.id.divider3, 20);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemDesktopMode, 21);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemDarkMode, 22);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemAdBlock, 23);
        sViewsWithIds.put(com.xz.styx.R.id.divider4, 24);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemTranslate, 25);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemReaderMode, 26);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemSettings, 27);
        sViewsWithIds.put(com.xz.styx.R.id.menuItemExit, 28);
    }

    /**
     * Left at zero by field initialization. The constructor sets it to -1 right after the base
     * constructor returns.
     */
    public long dirtyFlags;

    public SideMenuBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
    }

    private SideMenuBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // For example, slot 6 becomes divider1 and slot 23 the ad block check box. The buttons
        // come from slot 1 (back), slot 4 (bookmarks), slot 2 (forward) and slot 3 (reload).
        super(bindingComponent, root, 0, (View) bindings[6], (View) bindings[16], (View) bindings[20], (View) bindings[24], (LinearLayout) bindings[5], (LinearLayout) bindings[8], (CheckBox) bindings[23], (TextView) bindings[12], (TextView) bindings[19], (CheckBox) bindings[22], (CheckBox) bindings[21], (TextView) bindings[14], (TextView) bindings[28], (TextView) bindings[18], (TextView) bindings[13], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[15], (TextView) bindings[26], (TextView) bindings[11], (TextView) bindings[27], (TextView) bindings[17], (TextView) bindings[25], (ImageButton) bindings[1], (ImageButton) bindings[4], (ImageButton) bindings[2], (ImageButton) bindings[3], (ScrollView) bindings[7]);

        // Marks every bit pending until invalidateAll() narrows it to 0x1.
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        this.backButton.setTag(null);
        this.bookmarksButton.setTag(null);
        this.forwardButton.setTag(null);
        this.reloadButton.setTag(null);
        root.setTag(com.xz.styx.R.id.dataBinding, this);
        // Replaces -1 with 0x1 and requests a rebind, so the four tooltips are bound on the first
        // pass.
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
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot and clears it under the lock, so a concurrent invalidateAll() is not lost
            // between the read and the reset.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Tooltips are bound only on the pass after invalidateAll(). Later passes with no bit set skip them.
        if ((dirtyFlags & 0x1) != 0x0) {
            // Each tooltip string is resolved from the resources of the same button it is applied
            // to.
            ButtonBindingAdapters.bindTooltip(this.backButton, com.xz.styx.R.string.action_back, this.backButton);
            ButtonBindingAdapters.bindTooltip(this.bookmarksButton, com.xz.styx.R.string.action_bookmarks, this.bookmarksButton);
            ButtonBindingAdapters.bindTooltip(this.forwardButton, com.xz.styx.R.string.action_forward, this.forwardButton);
            ButtonBindingAdapters.bindTooltip(this.reloadButton, com.xz.styx.R.string.action_reload, this.reloadButton);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for the whole tooltip group. Setting it again before a pass runs
            // simply leaves it set.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so there is no field id to match and every call returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
