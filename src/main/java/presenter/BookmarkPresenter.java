package presenter;

import bookmark.Bookmark;

import com.xz.styx.R;
import com.xz.styx.browser.activity.BrowserActivity;

/**
 * The controller of the browser window's panels, by view id: the buttons of the tabs panel, and
 * the bookmark panel's back button.
 */
public final class BookmarkPresenter {

    private final BrowserActivity activity;

    public BookmarkPresenter(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Ids other than these six are ignored.
     */
    public void onViewClicked(int viewId) {
        if (viewId == R.id.action_close_all_other_tabs) {
            activity.closeOtherTabs();
        } else if (viewId == R.id.action_restore_all_tabs) {
            activity.restoreAllTabs();
        } else if (viewId == R.id.action_restore_tab) {
            activity.restoreTab();
        } else if (viewId == R.id.action_new_tab) {
            // Opens the HOME_PAGE constant, not the home page set in the preferences.
            activity.newTab(BrowserActivity.HOME_PAGE);
        } else if (viewId == R.id.action_sessions) {
            activity.showSessions();
        } else if (viewId == R.id.bookmark_back_button) {
            // The back button always goes to the top level, not to the parent folder.
            activity.showBookmarks(Bookmark.Folder.Root.INSTANCE);
        }
    }
}
