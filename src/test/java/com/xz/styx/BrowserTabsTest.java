/*
 * Exercises the browser's tabs: the drawer's tabs panel, its list rows and buttons, window
 * recreation, and the sessions dialog. The addresses helper reads each page's URL in getPages
 * order, so list checks cover both which tabs exist and their order. Rows are reached with
 * AppRule.row on the panel's RecyclerView. The sessions panel is reached through data binding
 * found on views inside the sessions dialog.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CardGroupBindingImpl;
import app.databinding.SessionsBindingImpl;

import com.google.android.material.card.MaterialCardView;
import com.xz.styx.browser.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Lists the pages' URLs in the order getPages returns them, which is the order the checks
     * below expect.
     */
    private static List<String> addresses(BrowserActivity browser) {
        List<String> urls = new ArrayList<>();
        browser.getPages().forEach(page -> urls.add(page.getUrl()));
        return urls;
    }

    @Test
    public void tabsPanelListsTheTabsAndItsButtonsAndRowsAct() {
        BrowserActivity browser = app.browser(null);
        // Tapping the tab counter opens the drawer on the start side, where the tabs panel sits.
        browser.navigationBar.tabCountView.performClick();
        assertTrue(browser.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        RecyclerView list = browser.getTabsPanel().tabsList;
        browser.load("a.example");
        browser.getTabsPanel().newTabButton.performClick();
        browser.load("b.example");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", browser.navigationBar.tabCountView.getText().toString());
        assertEquals("http://a.example", ((TextView) AppRule.row(list, 0).findViewById(R.id.textTab)).getText().toString());

        // Deleting row 0 leaves only b. Restore brings a back at the end of the list, so the order
        // becomes b, a.
        AppRule.row(list, 0).findViewById(R.id.deleteAction).performClick();
        assertEquals(List.of("http://b.example"), addresses(browser));
        assertEquals("1", browser.navigationBar.tabCountView.getText().toString());
        browser.getTabsPanel().restoreTabButton.performClick();
        assertEquals(List.of("http://b.example", "http://a.example"), addresses(browser));

        // Row 0 is now b, so selecting it makes b current, and close-others closes a. Restore-all
        // then brings the closed tab back, giving 2 rows again.
        AppRule.row(list, 0).performClick();
        assertSame(browser.getPages().get(0), browser.currentPage);
        browser.getTabsPanel().closeOthersButton.performClick();
        assertEquals(List.of("http://b.example"), addresses(browser));
        browser.getTabsPanel().restoreAllButton.performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theBarAndTheRowsFollowThePagesAndARecreatedWindowKeepsItsTabs() {
        ActivityController<BrowserActivity> window = app.browserController(null);
        BrowserActivity browser = window.get();
        browser.load("https://alpha.example/");
        // Each newTab becomes the current page, so gamma is current when its progress reaches 40
        // and shows the bar.
        browser.newTab("http://beta.example/");
        browser.newTab("http://gamma.example/");
        WebView gamma = browser.currentPage;
        shadowOf(gamma).getWebChromeClient().onProgressChanged(gamma, 40);
        assertTrue(browser.binding.tabBarBinding.progressBar.isShown());

        RecyclerView list = browser.getTabsPanel().tabsList;
        // Switching to alpha makes the bar follow that page: its https URL fills the field and
        // shows the SSL icon, and gamma's progress bar is hidden. Only the selected row is
        // checked.
        AppRule.row(list, 0).performClick();
        assertEquals("https://alpha.example/", browser.navigationBar.searchBinding.searchView.getText().toString());
        assertEquals(View.VISIBLE, browser.navigationBar.searchBinding.sslStatusIcon.getVisibility());
        assertFalse(browser.binding.tabBarBinding.progressBar.isShown());
        assertTrue(((MaterialCardView) AppRule.row(list, 0)).isChecked());
        assertFalse(((MaterialCardView) AppRule.row(list, 2)).isChecked());

        // The page's own load, as the page view reports it, shows in its row.
        shadowOf(browser.currentPage).performSuccessfulPageLoadClientCallbacks();
        // The load replaces alpha's URL in the current tab. After the looper runs the posted
        // callbacks, row 0 shows delta.
        browser.load("delta.example");
        ShadowLooper.idleMainLooper();
        assertEquals("http://delta.example", ((TextView) AppRule.row(list, 0).findViewById(R.id.textTab)).getText().toString());

        // recreate rebuilds the activity, and window.get returns the new instance. That instance
        // must come back with the same three tabs, in order, and with delta current.
        window.recreate();
        assertEquals(List.of("http://delta.example", "http://beta.example/", "http://gamma.example/"), addresses(window.get()));
        assertEquals("http://delta.example", window.get().currentPage.getUrl());
    }

    @Test
    public void aSavedSessionIsListedWithItsTabCountAndOpeningItRestoresItsTabs() {
        BrowserActivity browser = app.browser(null);
        browser.load("a.example");
        browser.newTab("http://b.example");
        // The sessions button opens a dialog. Its binding is found from the sessions list view
        // inside that dialog.
        browser.getTabsPanel().sessionsButton.performClick();
        SessionsBindingImpl panel = DataBindingUtil.findBinding(
                browser.getSessionsDialog().findViewById(R.id.recycler_view_sessions));
        // New saves the current two tabs as Session 1, and its row shows the name and the tab
        // count.
        panel.newButton.performClick();
        View session = AppRule.row(panel.sessionsList, 0);
        assertEquals("Session 1", ((TextView) session.findViewById(R.id.text_name)).getText().toString());
        assertEquals("2 tabs", ((TextView) session.findViewById(R.id.text_tab_count)).getText().toString());
        panel.newButton.performClick();
        panel.editButton.performClick();
        // After a second New and then Edit, row 0 shows its container, which the next step clicks
        // to delete Session 1.
        assertEquals(View.VISIBLE, ((View) ((CardGroupBindingImpl) DataBindingUtil.findBinding(AppRule.row(panel.sessionsList, 0))).container).getVisibility());
        // New after a delete adds a session; a session takes a new name.
        ((View) ((CardGroupBindingImpl) DataBindingUtil.findBinding(AppRule.row(panel.sessionsList, 0))).container).performClick();
        panel.newButton.performClick();
        // Two saves and one delete leave Session 2 and Session 3.
        assertEquals(List.of("Session 2", "Session 3"), AppRule.texts(panel.sessionsList, R.id.text_name));
        AppRule.row(panel.sessionsList, 1).findViewById(R.id.button_edit).performClick();
        // Row 1's edit button opens a rename dialog. The first EditText in it takes the new name,
        // and the positive button saves it once the looper runs.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRule.find(rename.getWindow().getDecorView(), EditText.class).setText("Reading");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Session 2", "Reading"), AppRule.texts(panel.sessionsList, R.id.text_name));
        browser.getSessionsDialog().dismiss();

        // The window is cut to one tab at c.example, so opening the saved session must replace
        // that tab with the session's a and b.
        browser.closeOtherTabs();
        browser.load("c.example");
        browser.getTabsPanel().sessionsButton.performClick();
        panel = DataBindingUtil.findBinding(browser.getSessionsDialog().findViewById(R.id.recycler_view_sessions));
        AppRule.row(panel.sessionsList, 0).performClick();
        assertEquals(List.of("http://a.example", "http://b.example"), addresses(browser));
        assertEquals("2", browser.navigationBar.tabCountView.getText().toString());
    }
}
