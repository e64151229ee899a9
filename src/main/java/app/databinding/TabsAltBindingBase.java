/*
 * Abstract base for the alternative tabs screen. It stores five action buttons and the tab list as
 * final fields. It also holds a mutable presenter reference, which the binding subclass sets
 * through setTabsController and reads each time a button is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import presenter.BookmarkPresenter;

/**
 * Layout binding for the alternative tabs page.
 */
public abstract class TabsAltBindingBase extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageButton closeOthersButton;
    public final ImageButton newTabButton;
    public final ImageButton restoreAllButton;
    public final ImageButton restoreTabButton;
    public final ImageButton sessionsButton;
    public final RecyclerView tabsList;
    /**
     * Public and not final. It stays null until a controller is set, and the subclass's click
     * handling checks for null before using it.
     */
    public BookmarkPresenter tabsController;
    
    public TabsAltBindingBase(Object bindingComponent, View root, int localFieldCount,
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
     * The implementation stores the value, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setTabsController(BookmarkPresenter value);
}
