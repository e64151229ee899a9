/*
 * Settings screen that binds its views in onCreateView and wires them again on every onResume. The
 * back icon and the proxy row get SettingsClickListener with indices 0 and 1. From API 23 the
 * battery switch shows whether the app is exempt from battery optimizations and gets
 * SettingsSwitchListener index 0; on older versions it is hidden. The auto start row is kept, with
 * its switch wired to index 1, only when an installed package matches a fixed list, and it is
 * hidden otherwise. onActivityResult reads the exemption again for request code 4112 and updates
 * the switch.
 */
package com.xz.styx.v.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.xz.styx.R;

import app.listeners.SettingsClickListener;
import app.listeners.SettingsSwitchListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import app.log.LogFacade;

import java.util.Arrays;

public final class SettingsFragment extends Fragment {

    /**
     * View references set by onCreateView and read in onResume and onActivityResult; each stays
     * null until the view is created.
     */
    public ConstraintLayout proxyList;
    public SwitchMaterial batteryOptimizationSwitch;
    public ConstraintLayout autoStartSwitchLayout;
    public ImageView returnHome;
    public SwitchMaterial autoStartSwitch;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This method reacts only to request code 4112; any other result is just passed to the
        // superclass.
        if (4112 == requestCode) {
            try {
                // requireActivity throws IllegalStateException when the fragment is detached; that
                // exception, like the one for an unbound switch, is caught below and the result is
                // dropped.
                Context context = requireActivity();

                PowerManager powerManager = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);

                // A missing PowerManager counts as not ignoring, so the switch ends up unchecked.
                boolean ignoring = powerManager != null ? powerManager
                        .isIgnoringBatteryOptimizations(context.getPackageName())
                        : false;

                LogFacade.logger.log(Log.INFO, null,
                        "battery_optimization_switches onActivityResult = " + ignoring);

                SwitchCompat batterySwitch = this.batteryOptimizationSwitch;
                if (batterySwitch != null) {
                    batterySwitch.setChecked(ignoring);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            "battery_optimization_switches");
                    throw null;
                }
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the listeners; setOnClickListener keeps only the newest one, so
        // repeated resumes do not stack them.
        ImageView returnHome = this.returnHome;
        if (returnHome != null) {
            returnHome.setOnClickListener(new SettingsClickListener(this, 0));
            ConstraintLayout proxyList = this.proxyList;
            if (proxyList != null) {
                proxyList.setOnClickListener(new SettingsClickListener(this, 1));
                // isIgnoringBatteryOptimizations exists only from API 23, which is why older
                // versions hide the switch instead of querying it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SwitchCompat batterySwitch = this.batteryOptimizationSwitch;
                    if (batterySwitch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "battery_optimization_switches");
                        throw null;
                    }
                    Context context = requireActivity();

                    PowerManager powerManager = (PowerManager) context
                            .getSystemService(Context.POWER_SERVICE);

                    // setChecked runs before this resume's SettingsSwitchListener is attached, so
                    // the new listener does not react to the state read here.
                    batterySwitch
                            .setChecked(powerManager != null ? powerManager
                                    .isIgnoringBatteryOptimizations(context.getPackageName())
                                    : false);
                    SwitchMaterial switchMaterial = this.batteryOptimizationSwitch;
                    if (switchMaterial != null) {
                        switchMaterial.setOnCheckedChangeListener(
                                new SettingsSwitchListener(this, 0));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "battery_optimization_switches");
                        throw null;
                    }
                } else {
                    SwitchMaterial batterySwitch = this.batteryOptimizationSwitch;
                    if (batterySwitch != null) {
                        batterySwitch.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "battery_optimization_switches");
                        throw null;
                    }
                }
                // Vendor apps that manage auto start permissions
                List vendorPackages = Arrays.asList(new String[]{"com.asus.mobilemanager",
                        "com.miui.securitycenter", "com.letv.android.letvsafe",
                        "com.huawei.systemmanager", "com.coloros.safecenter",
                        "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager",
                        "com.evenwell.powersaving.g3", "com.huawei.systemmanager",
                        "com.samsung.android.lool", "com.oneplus.security"});

                Context context = requireContext();

                // Flag 0 asks for the plain list of installed applications; the scan below
                // compares only their package names.
                List installedApplications = context.getPackageManager()
                        .getInstalledApplications(0);
                Iterator it = installedApplications.iterator();
                // The loop stops at the first installed package found in vendorPackages, and an
                // empty list or no match leaves found false. For example, if the second installed
                // app matches, the loop breaks after reading two items.
                boolean found = false;
                while (true) {
                    if (it.hasNext()) {
                        if (vendorPackages.contains(
                                ((ApplicationInfo) it.next()).packageName)) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // On a match the auto start switch gets SettingsSwitchListener index 1 and the
                // method returns, leaving its row visible; with no match the whole row is hidden
                // instead.
                if (found) {
                    SwitchMaterial autoStartSwitch = this.autoStartSwitch;
                    if (autoStartSwitch != null) {
                        autoStartSwitch.setOnCheckedChangeListener(
                                new SettingsSwitchListener(this, 1));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "auto_start_switches");
                        throw null;
                    }
                }
                ConstraintLayout autoStartLayout = this.autoStartSwitchLayout;
                if (autoStartLayout != null) {
                    autoStartLayout.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            "auto_start_switches_layout");
                    throw null;
                }
            }
            // Reached only when proxyList is null, just as the throw below is reached only when
            // returnHome is null.
            Intrinsics.throwUninitializedPropertyAccessException("proxy_list");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("return_home");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Each id must exist in fragment_settings; a null from a missing id shows up in onResume
        // as an UninitializedPropertyAccessException naming that view.
        this.batteryOptimizationSwitch = view.findViewById(R.id.battery_optimization_switches);

        this.returnHome = view.findViewById(R.id.return_home);

        this.proxyList = view.findViewById(R.id.proxy_list);

        this.autoStartSwitch = view.findViewById(R.id.auto_start_switches);

        this.autoStartSwitchLayout = view.findViewById(R.id.auto_start_switches_layout);
        return view;
    }
}
