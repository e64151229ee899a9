/*
 * Binds the alternative tabs screen. Five image buttons get tooltips and click listeners, and each
 * click is forwarded to the presenter held in tabsController. The constructor maps seven views,
 * clears their binding tags, registers itself on the root, builds one ItemClickListener per button
 * and then calls invalidateAll. That sets bit 0x2, so the next executeBindings attaches the
 * tooltips and listeners. onItemClick reads tabsController at click time, so a controller set
 * later needs no new listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ItemClickListener;
import com.xz.styx.R;
import presenter.BookmarkPresenter;

/**
 * Layout binding for the alternative tabs page.
 */
public class TabsAltBindingImpl extends TabsAltBindingBase
        implements ItemClickListener.ItemClickCallback {
    /**
     * Bit 0x1 is set by setTabsController and bit 0x2 by invalidateAll. The field starts as all
     * ones until the constructor's invalidateAll sets it to 2.
     */
    public long dirtyFlags = -1L;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        // Only the list is found by id. The root in slot 0 and the buttons in slots 1 to 5 come
        // from binding tags.
        VIEW_IDS.put(R.id.tabs_list, 6);
    }
    
    public TabsAltBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 7, null, VIEW_IDS));
    }
    
    private TabsAltBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The base takes close-others, new-tab, restore-all, restore-tab, sessions, so slot 5 is
        // passed second and slot 4 fifth.
        super(component, view, 0,
                (ImageButton) bindings[1], // close-others
                (ImageButton) bindings[5], // new-tab
                (ImageButton) bindings[2], // restore-all
                (ImageButton) bindings[3], // restore-tab
                (ImageButton) bindings[4], // sessions
                (RecyclerView) bindings[6]);
        
        closeOthersButton.setTag(null);
        newTabButton.setTag(null);
        restoreAllButton.setTag(null);
        restoreTabButton.setTag(null);
        sessionsButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root.
        view.setTag(R.id.dataBinding, this);
        
        // Ids 1 to 5 match the case labels in onItemClick and equal each button's slot; for
        // example, the new tab button is slot 5 and id 5. These final listeners are assigned
        // before invalidateAll, so they exist when executeBindings attaches them.
        newTabClickListener = new ItemClickListener(this, 5);
        sessionsClickListener = new ItemClickListener(this, 4);
        restoreAllClickListener = new ItemClickListener(this, 2);
        restoreTabClickListener = new ItemClickListener(this, 3);
        closeOthersClickListener = new ItemClickListener(this, 1);
        
        // Sets the flags to 2 so the first pass binds tooltips and listeners.
        invalidateAll();
    }
    
    @Override
    public void setTabsController(final BookmarkPresenter value) {
        // Sets bit 0x1, which executeBindings does not test, so this rebind leaves the buttons
        // unchanged. Clicks still see the new controller because onItemClick reads this field
        // every time.
        tabsController = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        synchronized (this) {
        }
        // Schedules executeBindings through ViewDataBinding instead of running it immediately.
        super.requestRebind();
    }
    
    @Override
    public final void onItemClick(final int viewId, final View view) {
        // Every case does the same thing: it passes the clicked view's own id to the presenter.
        // The switch value only decides whether the click is handled at all; ids outside 1 to 5
        // are ignored.
        switch (viewId) {
            case 1: {
                final BookmarkPresenter presenter = tabsController;
                // If no controller is set, or the view is null, the click is dropped without an
                // error.
                final boolean viewChecked = presenter != null;
                if (viewChecked && view != null) {
                    presenter.onViewClicked(view.getId());
                    break;
                }
                break;
            }
            case 2: {
                final BookmarkPresenter presenter = tabsController;
                final boolean viewChecked = presenter != null;
                if (viewChecked && view != null) {
                    presenter.onViewClicked(view.getId());
                    break;
                }
                break;
            }
            case 3: {
                final BookmarkPresenter presenter = tabsController;
                final boolean viewChecked = presenter != null;
                if (viewChecked && view != null) {
                    presenter.onViewClicked(view.getId());
                    break;
                }
                break;
            }
            case 4: {
                final BookmarkPresenter presenter = tabsController;
                final boolean viewChecked = presenter != null;
                if (viewChecked && view != null) {
                    presenter.onViewClicked(view.getId());
                    break;
                }
                break;
            }
            case 5: {
                final BookmarkPresenter presenter = tabsController;
                final boolean viewChecked = presenter != null;
                if (viewChecked && view != null) {
                    presenter.onViewClicked(view.getId());
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so a flag set by setTabsController while
            // this pass runs survives to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // After construction the flags are 2, so this block runs. After only setTabsController the
        // flags are 1, and 1 & 0x2 is 0, so nothing is rebound.
        if ((dirtyFlags & 0x2L) != 0L) {
            final ImageButton button1 = closeOthersButton;
            ButtonBindingAdapters.bindTooltip(button1, R.string.action_close_all_other_tabs, button1);
            // Listeners are attached here rather than in the constructor, so the buttons respond
            // only after the first binding pass.
            button1.setOnClickListener(closeOthersClickListener);
            
            final ImageButton button2 = newTabButton;
            ButtonBindingAdapters.bindTooltip(button2, R.string.action_new_tab, button2);
            newTabButton.setOnClickListener(newTabClickListener);
            
            final ImageButton button3 = restoreAllButton;
            ButtonBindingAdapters.bindTooltip(button3, R.string.action_restore_all_tabs, button3);
            restoreAllButton.setOnClickListener(restoreAllClickListener);
            
            final ImageButton button4 = restoreTabButton;
            ButtonBindingAdapters.bindTooltip(button4, R.string.action_restore_tab, button4);
            restoreTabButton.setOnClickListener(restoreTabClickListener);
            
            final ImageButton button5 = sessionsButton;
            ButtonBindingAdapters.bindTooltip(button5, R.string.action_sessions, button5);
            sessionsButton.setOnClickListener(sessionsClickListener);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while either bit is pending, including the 0x1 bit left by setTabsController.
            return dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so afterwards only bit 0x2 is pending.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
    
    /**
     * Built once in the constructor and reattached on each pass that sees bit 0x2.
     */
    public final View.OnClickListener closeOthersClickListener;
    public final View.OnClickListener newTabClickListener;
    public final View.OnClickListener restoreAllClickListener;
    public final View.OnClickListener restoreTabClickListener;
    public final View.OnClickListener sessionsClickListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the tabsController id is accepted; any other id returns false. A non-presenter
        // value makes the cast throw ClassCastException, while null passes the cast and clears the
        // controller.
        if (com.xz.styx.BR.tabsController == variableId) {
            setTabsController((presenter.BookmarkPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
