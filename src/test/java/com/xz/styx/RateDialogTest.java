/*
 * Checks the rate dialog that pressing disconnect on the connected screen can open. Each test
 * starts connected with stats past the remote-config thresholds, presses disconnect and reads the
 * current navigation destination. The first press shows the dialog and records rate_show_time, and
 * a second press right after it goes straight to stopping. Whether the VPN was told to stop is
 * read from the services the application started. Go and Skip both return to the connected screen
 * and request a stop; Go also opens the store page and sets is_rated.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.prefs.AppPrefs;

import com.xz.styx.v.activity.SecActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Fast enough and far enough for the rate dialog by the remote-config thresholds. */
    private SecActivity startPastTheThresholds() {
        // The stats are set before start and the looper is idled, so the connected screen has them
        // when it first draws.
        SecActivity activity = ConnectedScreenTest.startConnected(app, ConnectedScreenTest.connected(20_000_000L, 2_000_000L));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int destination(SecActivity activity) {
        NavController controller = Navigation.findNavController(activity, R.id.nav_host_fragment);
        return controller.getCurrentDestination().getId();
    }

    /**
     * Drains the queue of started services and reports whether any of them was STOP; services
     * taken here are gone for later calls, and false means the queue ran dry.
     */
    private static boolean stopRequested(SecActivity activity) {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            if ("AlpsVpnService.STOP".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void disconnectOffersTheDialogOnlyOutsideItsTwentyMinutes() {
        SecActivity activity = startPastTheThresholds();
        activity.findViewById(R.id.btn_vpn_connected_fragment_disconnect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.rateInPlayStoreDialogFragment, destination(activity));
        // The time is stored when the dialog is shown, so it lies within the last minute.
        assertTrue(System.currentTimeMillis() - AppPrefs.sharedPreferences.getLong("rate_show_time", 0) < 60000);

        // Popping leaves the dialog without Go or Skip; the second disconnect, still within the
        // twenty minutes, stops at once.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_vpn_connected_fragment_disconnect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.vpnConnectedFragment, destination(activity));
        assertTrue(stopRequested(activity));
    }

    @Test
    public void goRatesInTheStoreAndSkipDoesNotBothStopTheVpn() {
        SecActivity activity = startPastTheThresholds();
        activity.findViewById(R.id.btn_vpn_connected_fragment_disconnect).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is the nav host's second child fragment, at index 1, after the connected
        // screen.
        TextView usage = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_usage);
        assertEquals("MAX SPEED > 2.0 MB/s", usage.getText().toString());

        usage.getRootView().findViewById(R.id.btn_go).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppPrefs.sharedPreferences.getBoolean("is_rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent names the app's own package id and is pinned to the store app's
        // package.
        assertEquals("market://details?id=com.xz.styx", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(R.id.vpnConnectedFragment, destination(activity));
        assertTrue(stopRequested(activity));

        // Resets the rated flag and the show time so that the dialog comes again for Skip.
        AppPrefs.sharedPreferences.edit().putBoolean("is_rated", false).putLong("rate_show_time", 0).commit();
        activity.findViewById(R.id.btn_vpn_connected_fragment_disconnect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.rateInPlayStoreDialogFragment, destination(activity));
        activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.tv_skip).performClick();
        // Skip returns to the connected screen and still requests a stop.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.vpnConnectedFragment, destination(activity));
        assertTrue(stopRequested(activity));
    }
}
