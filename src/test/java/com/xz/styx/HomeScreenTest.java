/*
 * Drives the home screen of the VPN part of the app: the connect button, the status text and the
 * chosen country. publish sets a ConnectionStats with a given VpnState on
 * VpnController.stateLiveData and idles the main looper, so the observers update the views before
 * they are read. The destination is read from the nav host's controller, which moves to the
 * country list on a click and to the connected screen once the state is Connected.
 * selected_vpn_country is written before start so that the screen reads it when it is created.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.prefs.AppPrefs;
import app.vpn.VpnController;
import app.vpn.model.ConnectionStats;
import app.vpn.model.VpnState;

import com.xz.styx.v.activity.SecActivity;
import com.xz.styx.v.widget.ConnectBtnView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Id of the nav host's current destination.
     */
    private static int destination(SecActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /**
     * Returns the status text once the views have reacted; the other fields of the ConnectionStats
     * keep their defaults.
     */
    private static String publish(SecActivity activity, VpnState state) {
        ConnectionStats stats = new ConnectionStats();
        stats.setState(state);
        VpnController.stateLiveData.setValue(stats);
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.connect_info)).getText().toString();
    }

    @Test
    public void homeShowsTheStateAndChosenCountryAndItsButtonsAct() {
        // commit rather than apply, so the value is on disk before the activity starts and reads
        // it.
        AppPrefs.sharedPreferences.edit().putString("selected_vpn_country", "jp").commit();
        SecActivity activity = app.start();
        ConnectBtnView button = activity.findViewById(R.id.connect_btn);
        assertEquals(ConnectBtnView.ConnectionStatus.NotConnected, button.status);
        assertEquals("Japan", ((TextView) activity.findViewById(R.id.free_server_title)).getText().toString());
        ImageView flag = activity.findViewById(R.id.free_server_flag);
        assertEquals(R.drawable.ic_flag_japan, shadowOf(flag.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The click starts the service with an AUTO_CONNECT action that carries the stored
        // country.
        Intent connect = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
        assertEquals("jp", connect.getStringExtra("country"));

        assertEquals("Fetching Server List", publish(activity, VpnState.FetchingServer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_of_vpn_status).getVisibility());
        assertFalse(button.isEnabled());
        assertEquals("Connecting", publish(activity, VpnState.Connecting));
        assertEquals(ConnectBtnView.ConnectionStatus.Connecting, button.status);
        assertEquals("Stoping", publish(activity, VpnState.Stopping));
        assertEquals(ConnectBtnView.ConnectionStatus.Stopping, button.status);
        assertEquals("Error", publish(activity, VpnState.Error));
        assertEquals(ConnectBtnView.ConnectionStatus.Error, button.status);
        // The button is disabled while the server list is fetched and enabled again on Error.
        assertTrue(button.isEnabled());

        activity.findViewById(R.id.free_server_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.countryListFragment, destination(activity));
        // After navigating away from home, the button has no animator.
        assertNull(button.getConnectBtnAnimator());
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        ShadowLooper.idleMainLooper();

        // A Connected state moves the home screen on to the connected screen without any click.
        ConnectionStats connected = new ConnectionStats();
        connected.setState(VpnState.Connected);
        VpnController.stateLiveData.setValue(connected);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.vpnConnectedFragment, destination(activity));
        // The main menu button finishes the activity.
        activity.findViewById(R.id.main_menu).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoMeansTheBestServer() {
        SecActivity activity = app.start();
        assertEquals("Auto Best Server", ((TextView) activity.findViewById(R.id.free_server_title)).getText().toString());
    }
}
