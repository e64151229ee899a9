/*
 * Checks two startup paths under Robolectric. Starting the app must send the VPN service a
 * SetTrickyHostnames intent whose host extras match remote_config.properties, the same resource
 * the app is configured from. Network callbacks delivered to the ConnectivityManager must show up
 * in NetworkMonitor's LiveData values. The second test calls the callbacks by hand and drains the
 * main looper before it reads the values.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.network.NetworkMonitor;

import com.xz.styx.v.activity.SecActivity;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAndNetworkTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void resumeHandsTheConfiguredHostnamesToTheVpnService() throws Exception {
        Properties data = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("remote_config.properties")) {
            data.load(in);
        }
        app.start();
        // From here the local name hides the rule field, which has already been used to start the
        // app.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the recorded started services until the one with the SetTrickyHostnames action;
        // if none was started, the loop ends on null and the test fails on the extras read below.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !"AlpsVpnService.SetTrickyHostnames".equals(intent.getAction()));
        assertEquals(data.getProperty("api_hostnames"), intent.getStringExtra("api_hostnames"));
        assertEquals(data.getProperty("cf_hostname"), intent.getStringExtra("cf_hostname"));
    }

    @Test
    public void networkChangesReachTheNetworkMonitor() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Each callback held by the shadow ConnectivityManager gets the calls in the order a
        // network comes up: available first, then its capabilities, here Wi-Fi with a VPN on top.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
        // Runs whatever the callbacks queued on the main looper, so the LiveData reads below see
        // their effect.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, NetworkMonitor.networkAvailable.getValue());
        assertEquals(Boolean.TRUE, NetworkMonitor.vpnActive.getValue());
        // With both Wi-Fi and VPN transports present, the expected transport is Wi-Fi, not VPN.
        assertEquals(Integer.valueOf(NetworkCapabilities.TRANSPORT_WIFI), NetworkMonitor.transportType.getValue());
    }
}
