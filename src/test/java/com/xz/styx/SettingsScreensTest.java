/*
 * Drives SecActivity's settings screen through its navigation graph. It covers the
 * battery-optimisation switch and its system intents, a vendor auto-start row that depends on an
 * installed vendor app, and the return button. It also covers the per-app VPN screen, whose
 * exclusions are saved to preferences and sent with the next connect. install() registers fake
 * packages on the Robolectric package manager. Each test starts from openSettings(), which asserts
 * the settings destination before handing back the activity.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;

import com.xz.styx.v.activity.SecActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Registers a package with a label and, when internet is true, the INTERNET permission, plus a
     * launcher resolve entry so the package also answers a main/launcher intent query.
     */
    private static void install(String packageName, String label, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = internet ? new String[] {Manifest.permission.INTERNET} : new String[0];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /**
     * Reads the NavController's current destination id, which is how the tests check where a click
     * has navigated.
     */
    private static int destination(SecActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private SecActivity openSettings() {
        SecActivity activity = app.start();
        activity.findViewById(R.id.home_settings).performClick();
        // Navigation from the click runs only when the main looper is idled, so this comes before
        // the destination is read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.settingsFragment, destination(activity));
        return activity;
    }

    @Test
    public void settingsBackBatteryAndVendorAutoStart() {
        install("com.miui.securitycenter", "Security", false);
        // With this brand and package set, the auto-start row is expected to be visible; the test
        // below, with neither, expects it gone.
        ShadowBuild.setBrand("Xiaomi");
        SecActivity activity = openSettings();

        CompoundButton battery = activity.findViewById(R.id.battery_optimization_switches);
        battery.setChecked(true);
        // Turning the switch on asks for the exemption through a for-result request that names
        // this package as a package: URI.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        assertEquals("package:com.xz.styx", request.intent.getDataString());
        // Turning it off opens the general battery-optimisation settings as a plain start, not for
        // a result.
        battery.setChecked(false);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Once PowerManager reports the exemption and the request returns RESULT_OK, the switch
        // ends up checked although it was just turned off, so its state comes from the reported
        // exemption.
        shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations("com.xz.styx", true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(battery.isChecked());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.auto_start_switches_layout).getVisibility());
        ((CompoundButton) activity.findViewById(R.id.auto_start_switches)).setChecked(true);
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        // Turning auto-start on launches the vendor's auto-start management activity by explicit
        // component.
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", vendor.getComponent().getClassName());

        activity.findViewById(R.id.return_home).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.homeFragment, destination(activity));
    }

    @Test
    public void autoStartRowHiddenWithoutAVendorApp() {
        SecActivity activity = openSettings();
        assertEquals(View.GONE, activity.findViewById(R.id.auto_start_switches_layout).getVisibility());
    }

    @Test
    public void perAppChoiceIsKeptAndLeftOutOfTheNextConnect() {
        install("org.example.mail", "Mail", true);
        install("org.example.maps", "Maps", true);
        // Clock lacks INTERNET while Flud has it, yet only Mail and Maps are listed, so the list
        // leaves out both.
        install("org.example.clock", "Clock", false);
        install("com.delphicoder.flud", "Flud", true);
        SecActivity activity = openSettings();
        activity.findViewById(R.id.proxy_list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.packageVpnSettingsFragment, destination(activity));

        RecyclerView list = activity.findViewById(R.id.app_listview);
        // The app list fills asynchronously and becomes visible only when done, so this waits for
        // visibility before reading rows.
        Waits.until("the app list", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Mail", "Maps"), AppRule.texts(list, R.id.app_name));
        assertNotNull(((ImageView) AppRule.row(list, 0).findViewById(R.id.app_icon)).getDrawable());

        CompoundButton selectAll = activity.findViewById(R.id.select_all);
        // Select-all drives every row: turning it off unticks row 0, and turning it on gives the
        // name a colour other than gray_500.
        selectAll.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) AppRule.row(list, 0).findViewById(R.id.use_vpn)).isChecked());
        selectAll.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertNotEquals(activity.getColor(R.color.gray_500), ((TextView) AppRule.row(list, 0).findViewById(R.id.app_name)).getCurrentTextColor());
        // Select-all off excludes both Mail and Maps; clicking row 1, Maps, takes Maps back in,
        // leaving only Mail excluded.
        selectAll.setChecked(false);
        ShadowLooper.idleMainLooper();
        AppRule.row(list, 1).performClick();

        // The saved set is read only after a back pop has left the screen.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singleton("org.example.mail"),
                AppPrefs.sharedPreferences.getStringSet("disable_vpn_packages", null));

        // A second pop returns home, where connect starts the service with the excluded packages
        // as a list extra.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.connect_btn).performClick();
        Intent connect = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
        assertEquals(Collections.singletonList("org.example.mail"), connect.getStringArrayListExtra("disable_packages"));
    }
}
