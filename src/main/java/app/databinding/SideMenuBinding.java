/*
 * Base binding for the browser side menu popup. It holds the header, four navigation buttons, a
 * scrolling list of menu items made of text views and check boxes, and four dividers. The static
 * inflate() methods create the binding from the popup_menu_browser layout, with or without an
 * explicit binding component, and return the binding the library creates for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xz.styx.R;

public abstract class SideMenuBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageButton bookmarksButton;
    public final ImageButton forwardButton;
    public final ImageButton backButton;
    public final LinearLayout header;
    public final ImageButton reloadButton;
    public final ScrollView scrollViewItems;
    public final LinearLayout layoutMenuItems;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    /**
     * Ad block, dark mode and desktop mode are check boxes. The other menu items are text views.
     */
    public final CheckBox menuItemAdBlock;
    public final TextView menuItemAddBookmark;
    public final TextView menuItemAddToHome;
    public final CheckBox menuItemDarkMode;
    public final CheckBox menuItemDesktopMode;
    public final TextView menuItemDownloads;
    public final TextView menuItemExit;
    public final TextView menuItemFind;
    public final TextView menuItemHistory;
    public final TextView menuItemIncognito;
    public final TextView menuItemNewTab;
    public final TextView menuItemPrint;
    public final TextView menuItemReaderMode;
    public final TextView menuItemSessions;
    public final TextView menuItemSettings;
    public final TextView menuItemShare;
    public final TextView menuItemTranslate;

    /**
     * The twenty-eight view parameters follow a fixed order that differs from the field
     * declarations. The order is the four dividers, the header, the item container, the seventeen
     * menu items alphabetically, the four buttons alphabetically, and the scroll view last.
     * SideMenuBindingImpl depends on this order when it casts each slot.
     */
    public SideMenuBinding(final Object bindingComponent, final View root, final int localFieldCount, final View divider1, final View divider2, final View divider3, final View divider4, final LinearLayout header, final LinearLayout layoutMenuItems, final CheckBox menuItemAdBlock, final TextView menuItemAddBookmark, final TextView menuItemAddToHome, final CheckBox menuItemDarkMode, final CheckBox menuItemDesktopMode, final TextView menuItemDownloads, final TextView menuItemExit, final TextView menuItemFind, final TextView menuItemHistory, final TextView menuItemIncognito, final TextView menuItemNewTab, final TextView menuItemPrint, final TextView menuItemReaderMode, final TextView menuItemSessions, final TextView menuItemSettings, final TextView menuItemShare, final TextView menuItemTranslate, final ImageButton backButton, final ImageButton bookmarksButton, final ImageButton forwardButton, final ImageButton reloadButton, final ScrollView scrollViewItems) {
        super(bindingComponent, root, localFieldCount);

        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.header = header;
        this.layoutMenuItems = layoutMenuItems;
        this.menuItemAdBlock = menuItemAdBlock;
        this.menuItemAddBookmark = menuItemAddBookmark;
        this.menuItemAddToHome = menuItemAddToHome;
        this.menuItemDarkMode = menuItemDarkMode;
        this.menuItemDesktopMode = menuItemDesktopMode;
        this.menuItemDownloads = menuItemDownloads;
        this.menuItemExit = menuItemExit;
        this.menuItemFind = menuItemFind;
        this.menuItemHistory = menuItemHistory;
        this.menuItemIncognito = menuItemIncognito;
        this.menuItemNewTab = menuItemNewTab;
        this.menuItemPrint = menuItemPrint;
        this.menuItemReaderMode = menuItemReaderMode;
        this.menuItemSessions = menuItemSessions;
        this.menuItemSettings = menuItemSettings;
        this.menuItemShare = menuItemShare;
        this.menuItemTranslate = menuItemTranslate;
        this.backButton = backButton;
        this.bookmarksButton = bookmarksButton;
        this.forwardButton = forwardButton;
        this.reloadButton = reloadButton;
        this.scrollViewItems = scrollViewItems;
    }

    /**
     * Uses the library's default binding component and otherwise behaves like the two-argument
     * form.
     */
    public static SideMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates popup_menu_browser with no parent and without attaching it. The caller must add the
     * root view to a container itself.
     */
    public static SideMenuBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<SideMenuBinding>inflateInternal(inflater, R.layout.popup_menu_browser, null, false, component);
    }
}
