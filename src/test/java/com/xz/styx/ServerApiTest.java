/*
 * Checks that the app's loaders fill MainRepo's country and server lists from an ApiStandIn server
 * answering with data.json, and that the country screen shows them. It also checks MultiWorker's
 * race, which returns the first worker's result, or null when no worker finishes in time. The API
 * port is taken from remote_config.properties, so the server listens where the configured host
 * points. The same host is written to the api_host_names preference before the activity starts.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.repo.MainRepo;
import app.prefs.AppPrefs;
import app.vpn.model.ChannelConfig;
import app.vpn.model.CountryServerCount;

import com.talrenia.vpnlib.utils.MultiWorker;
import com.xz.styx.v.activity.SecActivity;

import java.io.InputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.DelayKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The API host that the remote-config data names: the stand-in's address. */
    private static String apiHost() throws Exception {
        Properties config = new Properties();
        try (InputStream in = ServerApiTest.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            config.load(in);
        }
        return config.getProperty("api_hostnames");
    }

    @Test
    public void loadersFillTheListsFromTheApi() throws Exception {
        String host = apiHost();
        int port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
        try (ApiStandIn server = ApiStandIn.start(port, Paths.get("stubs/standin/api/data.json"),
                Paths.get("stubs/standin/api/standin.p12"))) {
            // As an earlier run's SetTrickyHostnames left it.
            AppPrefs.sharedPreferences.edit().putStringSet("api_host_names", new HashSet<>(Collections.singleton(host))).commit();
            SecActivity activity = app.start();
            // Loading runs asynchronously, so this polls until two countries and a non-null server
            // list are in place; the two countries match the de and jp entries checked below.
            Waits.until("the lists", Duration.ofMillis(200), () -> {
                List<CountryServerCount> countries = MainRepo.countryList.getValue();
                List<ChannelConfig> servers = MainRepo.INSTANCE.getServerList().getValue();
                return countries != null && countries.size() == 2 && servers != null;
            });
            List<String> titles = new ArrayList<>();
            // Each server is flattened to country:title:ip:port, so the order and content of the
            // whole list compare in one assertion.
            for (ChannelConfig server2 : MainRepo.INSTANCE.getServerList().getValue()) {
                titles.add(server2.country + ":" + server2.title + ":" + server2.ip + ":" + server2.port);
            }
            assertEquals(List.of("de:Frankfurt:127.0.0.1:18460", "de:Berlin:127.0.0.1:18461", "jp:Tokyo:127.0.0.1:18462"), titles);

            activity.findViewById(R.id.free_server_layout).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(R.id.country_list);
            // The adapter has three rows for two countries, and Germany sits at position 1, not 0.
            assertEquals(3, list.getAdapter().getItemCount());
            TextView name = AppRule.row(list, 1).findViewById(R.id.country_name);
            TextView count = AppRule.row(list, 1).findViewById(R.id.country_name_desc);
            assertEquals("Germany", name.getText().toString());
            // Frankfurt and Berlin both carry de, hence two servers.
            assertEquals("2 Servers", count.getText().toString());
        }
    }

    @Test
    public void multiWorkerTakesTheFirstResultAndGivesUpAfterItsTimeout() throws Exception {
        MultiWorker<String> race = new MultiWorker<>();
        // The slow worker suspends for 3 s while the fast one returns at once, so the race must
        // end well before the slow worker's delay.
        race.addSequenceWorker("slow", (scope, continuation) -> DelayKt.delay(3000, (Continuation) continuation));
        race.addSequenceWorker("fast", (scope, continuation) -> "fast");
        long start = System.currentTimeMillis();
        Object first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> race.waitOne(2, 5000, 10000, continuation));
        assertEquals("fast", first);
        // Under 2000 ms shows that waitOne returned on the fast result without waiting for the
        // slow worker.
        assertTrue(System.currentTimeMillis() - start < 2000);

        MultiWorker<String> stuck = new MultiWorker<>();
        // This worker would suspend for 60 s; the 6000 ms upper bound below shows it is abandoned
        // rather than awaited.
        stuck.addSequenceWorker("stuck", (scope, continuation) -> DelayKt.delay(60000, (Continuation) continuation));
        start = System.currentTimeMillis();
        Object none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> stuck.waitOne(1, 100, 50, continuation));
        long waited = System.currentTimeMillis() - start;
        assertNull(none);
        // The wait is never shorter than three worker timeouts plus two seconds.
        assertTrue(String.valueOf(waited), waited >= 2300 && waited < 6000);
    }
}
