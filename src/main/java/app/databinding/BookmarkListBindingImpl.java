/*
 * Binds the bookmark list layout and carries its presenter variable. The constructor maps five
 * view slots, passes four of them to the base class, clears the root's tag, registers itself and
 * invalidates. Binding passes only clear the dirty flags. The presenter arrives through
 * setVariable() or setPresenter().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.styx.R;

import presenter.BookmarkPresenter;

public class BookmarkListBindingImpl extends BookmarkListBinding {

    /**
     * Slots 1 to 4 come from ids: title layout, back button, title text and list. Slot 0, the root
     * LinearLayout, is not listed.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.xz.styx.R.id.bookmark_title_layout, 1);
        sViewsWithIds.put(com.xz.styx.R.id.bookmark_back_button, 2);
        sViewsWithIds.put(com.xz.styx.R.id.textTitle, 3);
        sViewsWithIds.put(com.xz.styx.R.id.list_bookmarks, 4);
    }

    public long dirtyFlags = -1L;

    public BookmarkListBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
    }

    private BookmarkListBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Reorders the slots to match the base signature. The back button in slot 2 becomes
        // bookmarkIcon, slot 1 the layout, slot 4 the list and slot 3 the title.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[1], (RecyclerView) bindings[4], (TextView) bindings[3]);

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
            return false;
        }
    }

    @Override
    public void executeBindings() {
        // Clears the flags without binding any view, so hasPendingBindings() turns false after one
        // pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit set. executeBindings() never tests it.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setPresenter(BookmarkPresenter presenter) {

        // Stored without touching dirtyFlags or calling requestRebind(), so setting the presenter alone does
        // not rerun a pass.
        this.mPresenter = presenter;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the presenter id is handled. Any other id returns false, which tells the caller the
        // variable was not set.
        if (com.xz.styx.BR.presenter == variableId) {
            setPresenter((presenter.BookmarkPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
