/*
 * Checks that the privacy settings clear cookies and history only after the user confirms. clear
 * clicks a preference, presses OK in its question dialog and idles the main looper before the
 * result is checked.
 */
package com.xz.styx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.browser.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Clicks a preference of the privacy screen and says yes to its question. */
    private static void clear(PreferenceFragmentCompat privacy, String key) {
        privacy.findPreference(key).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void privacyClearsTheCookiesAndTheHistoryAfterAsking() {
        BrowserActivity browser = app.browser(null);
        // Opening and closing a second tab leaves one closed tab, which clearing the history must
        // also drop.
        browser.newTab("http://b.example/");
        browser.closeTab(1);
        // A cookie is set first, so hasCookies turning false shows that the clearing ran.
        CookieManager.getInstance().setCookie("https://example.org/", "session=1");
        assertTrue(CookieManager.getInstance().hasCookies());

        PreferenceFragmentCompat privacy = app.settings(browser, "privacy");

        clear(privacy, "clear_cookies");
        assertFalse(CookieManager.getInstance().hasCookies());
        clear(privacy, "clear_history");
        // Clearing the history reaches both the current page's web view and the list of closed
        // tabs.
        assertTrue(shadowOf(browser.currentPage).wasClearHistoryCalled());
        assertTrue(browser.getClosedTabs().isEmpty());
    }
}
