/*
 * Abstract base for the tabs screen. It holds five action buttons and the tab list as final
 * fields, plus a mutable presenter reference set through setTabsController.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import presenter.BookmarkPresenter;

/**
 * Layout binding for the tabs page.
 */
public abstract class TabsBindingBase extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    /**
     * Declared in one statement but assigned one by one, in the constructor's parameter order.
     */
    public final ImageButton closeOthersButton, newTabButton, restoreAllButton, restoreTabButton, sessionsButton;
    public final RecyclerView tabsList;
    /**
     * Null until a controller is set. The subclass ignores clicks while it is null.
     */
    public BookmarkPresenter tabsController;
    
    public TabsBindingBase(Object bindingComponent, View root, int localFieldCount,
                           ImageButton closeOthersButton, ImageButton newTabButton,
                           ImageButton restoreAllButton, ImageButton restoreTabButton,
                           ImageButton sessionsButton, RecyclerView tabsList) {
        super(bindingComponent, root, localFieldCount);
        this.closeOthersButton = closeOthersButton;
        this.newTabButton = newTabButton;
        this.restoreAllButton = restoreAllButton;
        this.restoreTabButton = restoreTabButton;
        this.sessionsButton = sessionsButton;
        this.tabsList = tabsList;
    }
    
    /**
     * The implementation stores the value, marks bit 0x1 dirty and requests a rebind.
     */
    public abstract void setTabsController(BookmarkPresenter value);
}
