/*
 * Binds the tabs screen, whose layout inflates to several root views rather than one. mapBindings
 * searches all roots to fill seven slots, views[0] becomes the binding root, and every root is
 * tagged with this binding. The constructor creates one click listener per button and calls
 * invalidateAll, which sets bit 0x2. executeBindings then attaches tooltips and listeners, and
 * each click is passed to the presenter in tabsController.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.xz.styx.R;
import presenter.BookmarkPresenter;

/**
 * Layout binding for the tabs page, inflated from several root views.
 */
public class TabsBindingImpl extends TabsBindingBase
        implements ItemClickListener.ItemClickCallback {
    /**
     * Bit 0x1 comes from setTabsController and bit 0x2 from invalidateAll. The field starts as all
     * ones until the constructor sets it to 2.
     */
    public long dirtyFlags = -1L;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        // Only the list is found by id; the root in slot 0 and the buttons come from binding tags.
        VIEW_IDS.put(R.id.tabs_list, 6);
    }
    
    public TabsBindingImpl(DataBindingComponent component, View[] views) {
        // Uses the View[] form of mapBindings, which looks up the slots across every root.
        this(component, views, mapBindings(component, views, 7, null, VIEW_IDS));
    }
    
    private TabsBindingImpl(DataBindingComponent component, View[] views, Object[] bindings) {
        // This layout numbers its slots differently from the alternative tabs one: the new tab
        // button is slot 4 and sessions is slot 5.
        super(component, views[0], 0,
                (ImageButton) bindings[1], // close-others
                (ImageButton) bindings[4], // new-tab
                (ImageButton) bindings[2], // restore-all
                (ImageButton) bindings[3], // restore-tab
                (ImageButton) bindings[5], // sessions
                (RecyclerView) bindings[6]);
        
        closeOthersButton.setTag(null);
        newTabButton.setTag(null);
        restoreAllButton.setTag(null);
        restoreTabButton.setTag(null);
        sessionsButton.setTag(null);
        ((AppBarLayout) bindings[0]).setTag(null);
        
        // Tagging every root lets DataBindingUtil.getBinding find this binding from any of them,
        // not only views[0].
        for (View view : views) {
            view.setTag(R.id.dataBinding, this);
        }
        
        // Listener ids again equal slot numbers; for example, sessions is slot 5 and id 5, and new
        // tab is slot 4 and id 4. onItemClick switches on these ids.
        sessionsClickListener = new ItemClickListener(this, 5);
        restoreTabClickListener = new ItemClickListener(this, 3);
        newTabClickListener = new ItemClickListener(this, 4);
        closeOthersClickListener = new ItemClickListener(this, 1);
        restoreAllClickListener = new ItemClickListener(this, 2);
        
        // Sets the flags to 2, so the first pass attaches tooltips and listeners.
        invalidateAll();
    }
    
    @Override
    public void setTabsController(final BookmarkPresenter value) {
        tabsController = value;
        synchronized (this) {
            // Bit 0x1 is not tested by executeBindings, so this rebind changes no view. The new
            // controller is picked up at the next click.
            dirtyFlags |= 1L;
        }
        synchronized (this) {
        }
        super.requestRebind();
    }
    
    @Override
    public final void onItemClick(final int viewId, final View view) {
        // Each case forwards the clicked view's id to the presenter; an id outside 1 to 5 is
        // ignored.
        switch (viewId) {
            case 1: {
                final BookmarkPresenter presenter = tabsController;
                // With no controller set, or a null view, the click is dropped silently.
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
            // Snapshot and clear happen under one lock, so a flag raised during the pass is kept
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
        // For example, flags 2 pass this test and bind everything, while flags 1 from
        // setTabsController alone give 1 & 0x2 = 0 and skip it.
        if ((dirtyFlags & 0x2L) != 0L) {
            final ImageButton button1 = closeOthersButton;
            ButtonBindingAdapters.bindTooltip(button1, R.string.action_close_all_other_tabs, button1);
            // Click listeners are attached only during a binding pass, so the buttons are inert
            // until the first pass runs.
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
            // True while either bit is pending.
            return dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only bit 0x2 stays pending.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
    
    /**
     * Created once in the constructor and reattached on each full rebind.
     */
    public final View.OnClickListener closeOthersClickListener;
    public final View.OnClickListener newTabClickListener;
    public final View.OnClickListener restoreAllClickListener;
    public final View.OnClickListener restoreTabClickListener;
    public final View.OnClickListener sessionsClickListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the tabsController id is accepted and other ids return false. A wrong value type
        // throws ClassCastException, while null clears the controller.
        if (com.xz.styx.BR.tabsController == variableId) {
            setTabsController((presenter.BookmarkPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always reports false.
        switch (localFieldId) {
        }
        return false;
    }
}
