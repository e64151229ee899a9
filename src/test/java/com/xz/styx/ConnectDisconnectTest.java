/*
 * Tests SecActivity's VPN connect and disconnect flows. ShadowVpnService.setPrepareResult makes
 * the permission check return a consent intent, so pressing connect asks for consent through
 * startActivityForResult. The tests answer that request with receiveResult, then look for a
 * service intent with the AUTO_CONNECT action, or check that none came. State is pushed through
 * VpnController.stateLiveData, which both the home screen and the test observe. Waits.until polls
 * because the consent request, the toast and the service start come only after the triggering call
 * returns.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import app.prefs.AppPrefs;
import app.vpn.VpnController;
import app.vpn.model.ConnectionStats;
import app.vpn.model.VpnState;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.xz.styx.v.activity.SecActivity;
import com.xz.styx.v.fragments.HomeFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class ConnectDisconnectTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The prefs are committed after the start and before the click, so the country and the
     * disabled package set are stored when connect is pressed.
     */
    private SecActivity startWithoutVpnPermission(Intent consent) {
        ShadowVpnService.setPrepareResult(consent);
        SecActivity activity = app.start();
        AppPrefs.sharedPreferences.edit().putString("selected_vpn_country", "de")
                .putStringSet("disable_vpn_packages", new HashSet<>(Collections.singletonList("org.example.mail")))
                .commit();
        activity.findViewById(R.id.connect_btn).performClick();
        return activity;
    }

    /** Stands for VpnService.prepare's consent screen: an activity that the app can start. */
    private static Intent consentIntent() {
        return new Intent().setComponent(new ComponentName("com.xz.styx", SecActivity.class.getName()));
    }

    private static ShadowActivity.IntentForResult awaitConsentRequest(SecActivity activity) {
        // A one-element array lets the lambda keep the request it polled, because a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Waits.until("the consent request", () -> (request[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    private static Intent nextServiceIntent(SecActivity activity, String action) {
        Intent intent;
        // Takes started services until one has the given action; null means the queue ran out
        // first. Each call uses up the intents it skips.
        do {
            intent = shadowOf(activity.getApplication()).getNextStartedService();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void grantedConsentConnectsToTheChosenCountryLeavingDisabledAppsOut() {
        Intent consent = consentIntent();
        SecActivity activity = startWithoutVpnPermission(consent);
        ShadowActivity.IntentForResult request = awaitConsentRequest(activity);
        assertEquals(consent.getComponent(), request.intent.getComponent());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Only the RESULT_OK answer leads to the connect intent. That intent carries the chosen
        // country and the disabled packages as an ArrayList.
        Intent connect = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
        assertEquals("de", connect.getStringExtra("country"));
        assertEquals(Arrays.asList("org.example.mail"), connect.getStringArrayListExtra("disable_packages"));
    }

    @Test
    public void refusedConsentShowsTheToastAndDoesNotConnect() {
        SecActivity activity = startWithoutVpnPermission(consentIntent());
        ShadowActivity.IntentForResult request = awaitConsentRequest(activity);

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Waits.until("the toast", () -> "no vpn permission".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, no queued service intent carries the connect action.
        assertNull(nextServiceIntent(activity, "AlpsVpnService.AUTO_CONNECT"));
    }

    @Test
    public void aFromJsStartWhoseConsentIsRefusedEndsAndTheButtonThenReachesTheConnectedScreen() {
        ShadowVpnService.setPrepareResult(consentIntent());
        // The from_js extra makes the screen begin a connection attempt on launch, so consent is
        // requested without a button press.
        SecActivity activity = app.start(new Intent(RuntimeEnvironment.getApplication(), SecActivity.class).putExtra("from_js", true));
        shadowOf(activity).receiveResult(awaitConsentRequest(activity).intent, Activity.RESULT_CANCELED, null);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        HomeFragment home = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // pendingAutoStart must clear within 300 ms, before the button starts a second attempt.
        Waits.until("the auto-start's end", Duration.ofMillis(300), () -> !home.pendingAutoStart);

        activity.findViewById(R.id.connect_btn).performClick();
        shadowOf(activity).receiveResult(awaitConsentRequest(activity).intent, Activity.RESULT_OK, null);
        Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
        ConnectionStats connected = new ConnectionStats();
        connected.setState(VpnState.Connected);
        // A Connected state set by hand moves navigation to the connected screen; no tunnel is
        // made here.
        VpnController.stateLiveData.setValue(connected);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.vpnConnectedFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void disconnectStopsTheServiceAndHomeShowsEachState() {
        SecActivity activity = app.start();
        ConnectionStats connecting = new ConnectionStats();
        connecting.setState(VpnState.Connecting);
        VpnController.stateLiveData.setValue(connecting);

        // stopVpn queues a service intent with the STOP action, which the helper finds.
        activity.getViewModel().stopVpn(activity);
        Intent stop = nextServiceIntent(activity, "AlpsVpnService.STOP");
        // Observed after the home screen's observer, so it sees the text that each state left.
        TextView info = activity.findViewById(R.id.connect_info);
        List<String> shown = new ArrayList<>();
        VpnController.stateLiveData.observe(activity, state -> shown.add(state.state + ":" + info.getText()));
        // Creating the service and delivering the STOP command moves the state through Stopping to
        // Stopped. The observer records each state with the text shown at that moment.
        Robolectric.buildService(AlpsVpnService.class, stop).create().startCommand(0, 1);
        Waits.until("Stopped", () -> VpnController.stateLiveData.getValue().state == VpnState.Stopped);
        // The Connecting entry comes from LiveData giving the current value to a newly added
        // observer.
        assertEquals(Arrays.asList("Connecting:Connecting", "Stopping:Stoping", "Stopped:Connect"), shown);
        assertTrue(activity.findViewById(R.id.connect_btn).isEnabled());
    }
}
