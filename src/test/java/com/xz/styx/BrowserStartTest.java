/*
 * Follows the app from its launcher intent. It checks that the package's launch intent targets
 * BrowserActivity and that the application object is BrowserApp, then starts the browser with that
 * intent. It checks the navigation bar's first controls and tooltips, presses the VPN button, and
 * starts the SecActivity that the button asked for; that screen's close button finishes it.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.databinding.SearchNavigationBinding;

import com.xz.styx.browser.activity.BrowserActivity;
import com.xz.styx.v.activity.SecActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserStartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void launcherOpensTheBrowserAndItsVpnButtonOpensTheVpnScreenWhoseCloseReturns() {
        // The launcher entry comes from the package manager, so the check covers the manifest's
        // declared launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(BrowserActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrowserApp);
        BrowserActivity browser = app.browser(launch);

        SearchNavigationBinding bar = browser.navigationBar;
        assertTrue(bar.searchBinding.searchView.isShown());
        assertTrue(bar.tabCountView.isShown());
        assertTrue(bar.moreButton.isShown());
        assertEquals("Back", bar.backButton.getTooltipText().toString());
        assertEquals("Home", bar.homeButton.getTooltipText().toString());
        // A new window starts with the find bar hidden and outside incognito.
        assertFalse(browser.binding.searchInterfaceBinding.appBar.isShown());
        assertFalse(browser.isIncognito());

        bar.vpnButton.performClick();
        Intent vpn = shadowOf(browser).getNextStartedActivity();
        assertEquals(SecActivity.class.getName(), vpn.getComponent().getClassName());
        // The captured intent is only compared by class name; AppRule.start opens SecActivity on
        // its own.
        SecActivity home = app.start();
        home.findViewById(R.id.home_close).performClick();
        // Draining the main looper lets any work that the close click posts run before isFinishing
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
