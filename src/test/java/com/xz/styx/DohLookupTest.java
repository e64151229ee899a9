/*
 * Checks how hostnames resolved over DNS-over-HTTPS replace the host values that the remote config
 * stored in the shared preferences. Each test starts the app, takes the hostname request that the
 * start sends to AlpsVpnService, and runs that service on it. It then polls the preferences until
 * the expected values appear. A local DoH server started from DohStandIn listens on the port read
 * from remote_config.properties and answers from a properties file; the first test runs with no
 * server at all.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.prefs.AppPrefs;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.xz.styx.v.activity.SecActivity;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.doh.DohStandIn;

@RunWith(RobolectricTestRunner.class)
public class DohLookupTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Records that the first server in the second test answers from.
     */
    private static final Path RECORDS = Paths.get("stubs/standin/doh/records.properties");

    /** The port of the DoH endpoint that the remote-config data names. */
    private static int dohPort() throws Exception {
        Properties config = new Properties();
        try (InputStream in = DohLookupTest.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            config.load(in);
        }
        // Only the port is taken, because the server is started locally on it; a URL without an
        // explicit port would give -1 here.
        return URI.create(config.getProperty("doh_url")).getPort();
    }

    /** The start, then the hostname request that it sends, handled by the service. */
    private void startAndHandTheHostnamesToTheService() {
        SecActivity activity = app.start();
        Intent intent;
        // Skips any services started before the hostname request, which has to be among those the
        // launch started.
        do {
            intent = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!"AlpsVpnService.SetTrickyHostnames".equals(intent.getAction()));
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(AlpsVpnService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void withTheServerDownTheConfiguredWebsocketHostStays() {
        startAndHandTheHostnamesToTheService();
        // With no server answering, the value from the remote config stays as it was.
        Waits.until("the configured value", () ->
                "127.0.0.1:18444".equals(AppPrefs.sharedPreferences.getString("cf_ws_hostname", null)));
    }

    @Test
    public void serverListHostComesFromTheDohAnswerAndAnUnknownNameLeavesIt() throws Exception {
        try (DohStandIn server = DohStandIn.start(dohPort(), RECORDS)) {
            startAndHandTheHostnamesToTheService();
            Waits.until("the server list host", () -> Collections.singleton("localhost:18443")
                    .equals(AppPrefs.sharedPreferences.getStringSet("api_host_names", null))
                    && "localhost:18444".equals(AppPrefs.sharedPreferences.getString("cf_ws_hostname", null)));
        }
        // This record set answers only the websocket name, so the server-list lookup gets no
        // answer.
        Path withoutList = Files.createTempFile("records", ".properties");
        Files.writeString(withoutList, "ws.dns-relay.example=ws.other.localhost.\n");
        try (DohStandIn server = DohStandIn.start(dohPort(), withoutList)) {
            startAndHandTheHostnamesToTheService();
            Waits.until("the other websocket host", () ->
                    "ws.other.localhost".equals(AppPrefs.sharedPreferences.getString("cf_ws_hostname", null)));
            // Gives the server-list lookup time to finish while the server is still up, so the
            // check below sees its final outcome.
            Thread.sleep(500);
        }
        // The value that the remote config gave stays.
        assertEquals(Collections.singleton("127.0.0.1:18443"), AppPrefs.sharedPreferences.getStringSet("api_host_names", null));
    }
}
