/*
 * Drives the browser's overflow menu through AppRule. Each check opens a browser window, opens the
 * popup with the open helper, clicks one item with the click helper, then reads the window's
 * state. The helpers assert that the popup shows after opening and is hidden after a click, so
 * every item tested here must close the menu. The second test follows the incognito item into the
 * window it starts and checks which menu and tabs-panel controls that window hides.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.databinding.SideMenuBinding;

import browser.menu.BrowserMenuPopup;

import com.xz.styx.browser.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns the popup that AppRule.menu produced for this window and fails at once if it is not
     * showing, so later clicks act on a visible menu.
     */
    private static BrowserMenuPopup open(BrowserActivity browser) {
        BrowserMenuPopup popup = AppRule.menu(browser);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Clicks a menu item, which closes the menu. */
    private static void click(BrowserMenuPopup popup, View item) {
        item.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void moreButtonShowsTheMenuWhoseItemsActAndCloseIt() {
        BrowserActivity browser = app.browser(null);
        BrowserMenuPopup popup = open(browser);
        click(popup, popup.getBinding().menuItemNewTab);
        // The startup tab plus the new one gives 2 pages, and the tab counter shows that count as
        // text.
        assertEquals(2, browser.getPages().size());
        assertEquals("2", browser.navigationBar.tabCountView.getText().toString());

        popup = open(browser);
        click(popup, popup.getBinding().menuItemFind);
        assertTrue(browser.binding.searchInterfaceBinding.appBar.isShown());

        assertFalse(browser.getUseDarkTheme());
        popup = open(browser);
        click(popup, popup.getBinding().menuItemDarkMode);
        assertTrue(browser.getUseDarkTheme());
        // Reopening the menu checks that the dark-mode item shows the theme that is now in use.
        assertTrue(open(browser).getBinding().menuItemDarkMode.isChecked());
    }

    @Test
    public void incognitoOpensAWindowWhoseMenuHidesIncognitoSessionsAndSettings() {
        BrowserActivity browser = app.browser(null);
        BrowserMenuPopup popup = open(browser);
        SideMenuBinding menu = popup.getBinding();
        assertTrue(menu.menuItemSessions.isShown());
        click(popup, menu.menuItemIncognito);
        // The incognito item starts another activity. The test takes that intent from the shadow
        // and launches it through AppRule as a second browser.
        Intent window = shadowOf(browser).getNextStartedActivity();
        BrowserActivity incognito = app.browser(window);
        assertTrue(incognito.isIncognito());
        menu = open(incognito).getBinding();
        assertEquals(View.GONE, menu.menuItemIncognito.getVisibility());
        assertEquals(View.GONE, menu.menuItemSessions.getVisibility());
        assertEquals(View.GONE, menu.menuItemSettings.getVisibility());
        assertTrue(menu.menuItemNewTab.isShown());
        assertEquals(View.GONE, incognito.getTabsPanel().sessionsButton.getVisibility());
    }
}
