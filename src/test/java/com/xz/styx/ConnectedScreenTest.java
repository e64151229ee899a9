/*
 * Checks SecActivity's connected screen: its title and traffic texts, the apps sheet, back
 * handling and disconnect. startConnected sets a Connected state in VpnController.stateLiveData
 * and stores a fresh resume time before starting, so the app opens on the connected screen. The
 * connected helper builds that state with fixed byte counts and rates and a start time 65 seconds
 * back. installMailApp registers the package the test expects as the only row in the apps sheet.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;
import app.vpn.VpnController;
import app.vpn.model.ChannelConfig;
import app.vpn.model.ConnectionStats;
import app.vpn.model.VpnState;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.xz.styx.v.activity.SecActivity;
import com.xz.styx.v.widget.AppsView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import vpn.socket.ChannelInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectedScreenTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * read and readRate set the download figures; upload is fixed at 3000 bytes and 1000 per
     * second.
     */
    static ConnectionStats connected(long read, long readRate) {
        ConnectionStats stats = new ConnectionStats();
        stats.setState(VpnState.Connected);
        stats.server = new ChannelConfig("de", "Frankfurt", "", "127.0.0.1", 7000, "");
        stats.socketType = ChannelInfo.UDP;
        // A start 65000 ms before now gives an elapsed time of at least 01:05, which the title
        // pattern matches as 01 followed by two digits.
        stats.startTime = System.currentTimeMillis() - 65000;
        stats.totalRead = read;
        stats.readRate = readRate;
        stats.totalWritten = 3000;
        stats.writeRate = 1000;
        return stats;
    }

    /** The app started with the VPN up and a recent stamp, so it opens on the connected screen. */
    static SecActivity startConnected(AppRule app, ConnectionStats stats) {
        VpnController.stateLiveData.setValue(stats);
        AppPrefs.sharedPreferences.edit().putLong("main_activity_resume_time", System.currentTimeMillis()).commit();
        SecActivity activity = app.start();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void installMailApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.mail";
        // The package requests INTERNET and gets a launcher activity below, and the test expects
        // it as the single row in the apps list.
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void showsLiveStatsOpensAppsDisconnectsAndHandlesBack() throws Exception {
        installMailApp();
        SecActivity activity = startConnected(app, connected(5000, 2000));
        TextView title = activity.findViewById(R.id.tv_vpn_connected_fragment_server_title);
        TextView download = activity.findViewById(R.id.tv_vpn_connected_fragment_server_download_status);
        TextView upload = activity.findViewById(R.id.tv_vpn_connected_fragment_server_upload_status);
        // The title joins the country name, socket type, city and elapsed minutes:seconds. The
        // seconds depend on run time, hence the pattern rather than an exact match.
        assertTrue(title.getText().toString(), title.getText().toString().matches("Germany:UDP:Frankfurt, 01:\\d\\d"));
        // 2000 bytes per second and 5000 bytes show as 2.0 kB/s and 5.0 kB, that is units of 1000
        // bytes with one decimal.
        assertEquals("2.0 kB/s, 5.0 kB", download.getText().toString());
        assertEquals("1.0 kB/s, 3.0 kB", upload.getText().toString());

        VpnController.stateLiveData.setValue(connected(250000, 7000));
        // The text changes right after setValue, with no looper idle in between.
        assertEquals("7.0 kB/s, 250.0 kB", download.getText().toString());

        AppsView apps = activity.findViewById(R.id.apps_bottom_sheet_container);
        RecyclerView list = apps.findViewById(R.id.apps_list);
        Waits.until("the apps", () -> list.getAdapter().getItemCount() == 1);
        AppRule.row(list, 0).performClick();
        assertEquals("org.example.mail", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Sets state 3, which the wait names the expanded sheet. The first back press collapses it
        // to 4 instead of leaving, and only the second back press finishes the activity.
        apps.bottomSheetBehavior.setState(3);
        Waits.until("the expanded sheet", Duration.ofMillis(100), () -> apps.bottomSheetBehavior.getState() == 3);
        activity.getOnBackPressedDispatcher().onBackPressed();
        Waits.until("the collapsed sheet", Duration.ofMillis(100), () -> apps.bottomSheetBehavior.getState() == 4);
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.btn_vpn_connected_fragment_disconnect).performClick();
        Intent stop;
        // Skips earlier service intents until the one with the STOP action.
        do {
            stop = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!"AlpsVpnService.STOP".equals(stop.getAction()));
        // Running the STOP command through a real service instance changes the state, which sends
        // the screen back to home.
        Robolectric.buildService(AlpsVpnService.class, stop).create().startCommand(0, 1);
        Waits.until("home", () -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId() == R.id.homeFragment);
    }
}
