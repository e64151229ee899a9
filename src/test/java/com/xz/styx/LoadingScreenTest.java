/*
 * Checks the loading screen shown when the VPN app is reopened while connected: it counts a
 * percentage up and then moves to the connected screen, or to home if the VPN went down meanwhile.
 * returnAfterAMinute sets a connected state and a last-resume time a minute back, pauses the
 * animation frames and starts the app. The tests then advance the main looper by fixed amounts of
 * time.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.navigation.Navigation;

import app.prefs.AppPrefs;
import app.vpn.VpnController;
import app.vpn.model.ConnectionStats;

import com.xz.styx.v.activity.SecActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    @Rule
    public final AppRule app = new AppRule();

    private static int destination(SecActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private SecActivity returnAfterAMinute() {
        // Robolectric runs animation frames on its own unless paused; the test moves time on.
        ShadowChoreographer.setPaused(true);
        // The connected state is set before start, so the app sees it at launch.
        VpnController.stateLiveData.setValue(ConnectedScreenTest.connected(5000, 2000));
        // A resume time 60000 ms in the past, together with the connected state, is what opens the
        // loading screen.
        AppPrefs.sharedPreferences.edit()
                .putLong("main_activity_resume_time", System.currentTimeMillis() - 60000).commit();
        SecActivity activity = app.start();
        assertEquals(R.id.loadingFragment, destination(activity));
        return activity;
    }

    @Test
    public void countsUpThenGoesOnToTheConnectedScreen() {
        SecActivity activity = returnAfterAMinute();
        TextView progress = activity.findViewById(R.id.tv_progress);
        assertEquals("0%", progress.getText().toString());
        // The percentage is refreshed on a random part of the frames only: wait for the first.
        int shown = 0;
        // Up to 25 steps of 100 ms, 2.5 s in all, stopping at the first value above zero.
        for (int frame = 0; frame < 25 && shown == 0; frame++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shown = Integer.parseInt(progress.getText().toString().replace("%", ""));
        }
        assertTrue(shown > 0 && shown < 100);

        // Three more seconds are enough for the count to end and the screen to move on.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(R.id.vpnConnectedFragment, destination(activity));
    }

    @Test
    public void goesHomeWhenTheVpnWentDownMeanwhile() {
        SecActivity activity = returnAfterAMinute();
        // A fresh ConnectionStats with its default state is published while the count is still
        // running.
        VpnController.stateLiveData.setValue(new ConnectionStats());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(R.id.homeFragment, destination(activity));
    }
}
