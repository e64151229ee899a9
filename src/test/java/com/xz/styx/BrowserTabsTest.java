package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CardGroupBindingImpl;
import app.databinding.SessionsBindingImpl;

import com.xz.styx.browser.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {

    @Rule
    public final AppRule app = new AppRule();

    private static List<String> addresses(BrowserActivity browser) {
        List<String> urls = new ArrayList<>();
        browser.getPages().forEach(page -> urls.add(page.getUrl()));
        return urls;
    }

    @Test
    public void tabsPanelListsTheTabsAndItsButtonsAndRowsAct() {
        BrowserActivity browser = app.browser(null);
        browser.navigationBar.tabCountView.performClick();
        assertTrue(browser.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        RecyclerView list = browser.getTabsPanel().tabsList;
        browser.load("a.example");
        browser.getTabsPanel().newTabButton.performClick();
        browser.load("b.example");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", browser.navigationBar.tabCountView.getText().toString());
        assertEquals("http://a.example", ((TextView) AppRule.row(list, 0).findViewById(R.id.textTab)).getText().toString());

        AppRule.row(list, 0).findViewById(R.id.deleteAction).performClick();
        assertEquals(List.of("http://b.example"), addresses(browser));
        assertEquals("1", browser.navigationBar.tabCountView.getText().toString());
        browser.getTabsPanel().restoreTabButton.performClick();
        assertEquals(List.of("http://b.example", "http://a.example"), addresses(browser));

        AppRule.row(list, 0).performClick();
        assertSame(browser.getPages().get(0), browser.currentPage);
        browser.getTabsPanel().closeOthersButton.performClick();
        assertEquals(List.of("http://b.example"), addresses(browser));
        browser.getTabsPanel().restoreAllButton.performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aSavedSessionIsListedWithItsTabCountAndOpeningItRestoresItsTabs() {
        BrowserActivity browser = app.browser(null);
        browser.load("a.example");
        browser.newTab("http://b.example");
        browser.getTabsPanel().sessionsButton.performClick();
        SessionsBindingImpl panel = DataBindingUtil.findBinding(
                browser.getSessionsDialog().findViewById(R.id.recycler_view_sessions));
        panel.newButton.performClick();
        View session = AppRule.row(panel.sessionsList, 0);
        assertEquals("Session 1", ((TextView) session.findViewById(R.id.text_name)).getText().toString());
        assertEquals("2 tabs", ((TextView) session.findViewById(R.id.text_tab_count)).getText().toString());
        panel.editButton.performClick();
        assertEquals(View.VISIBLE, ((View) ((CardGroupBindingImpl) DataBindingUtil.findBinding(AppRule.row(panel.sessionsList, 0))).container).getVisibility());
        browser.getSessionsDialog().dismiss();

        browser.closeOtherTabs();
        browser.load("c.example");
        browser.getTabsPanel().sessionsButton.performClick();
        panel = DataBindingUtil.findBinding(browser.getSessionsDialog().findViewById(R.id.recycler_view_sessions));
        AppRule.row(panel.sessionsList, 0).performClick();
        assertEquals(List.of("http://a.example", "http://b.example"), addresses(browser));
        assertEquals("2", browser.navigationBar.tabCountView.getText().toString());
    }
}
