/*
 * Handles the two settings toggles of a SettingsFragment, chosen by mode: mode 0 sends the user to
 * the system battery-optimization screens, and any other mode opens a vendor auto-start screen.
 * For auto-start, the lowercased Build.BRAND selects one vendor package, AutoStartHelper checks
 * that it is installed, and startComponent is tried on a chain of activities until one starts
 * without throwing. After that chain the switch is forced back to checked, with this listener
 * detached during the change so the handler is not re-entered. Only the fragment and the mode are
 * held, and no state is kept between calls.
 */
package app.listeners;

import java.util.Objects;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.network.AutoStartHelper;

import com.xz.styx.v.fragments.SettingsFragment;

import java.util.Locale;

/**
 * The mode given at construction fixes which branch every callback takes; the new checked state
 * only matters in mode 0.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the battery-optimization branch; every other value, negatives included, falls
     * through to the auto-start branch.
     */
    public final int mode;
    public final SettingsFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:

                // Null check on the fragment; the name string is what the helper reports if the
                // check fails.
                // Any failure to start either settings screen is swallowed, so toggling never
                // crashes the fragment even when a device lacks the screen.
                try {
                    // Turning the switch on asks for the exemption through the request dialog;
                    // turning it off can only open the general list, where the user changes the
                    // setting by hand.
                    if (isChecked) {
                        // Ask the system to exempt this app from battery optimization
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The request intent names the app as its data in the package: URI scheme,
                        // e.g. package:<this app's package name>.
                        Uri uri = Uri.parse("package:" + fragment.requireContext().getPackageName());
                        intent.setData(uri);
                        // Started on behalf of the fragment with request code 4112, the code that
                        // any result for this request carries.
                        fragment.requireActivity().startActivityFromFragment(fragment, intent, 4112);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        // The general settings list needs no data and no result, so a plain
                        // startActivity from the context is enough.
                        fragment.requireContext().startActivity(intent);
                    }
                } catch (Throwable ignored) {

                }
                // Returns so that the auto-start handling below never runs for mode 0.
                return;
            default:

                // A fresh helper on each toggle, used only for the installed-package checks and
                // component launches below.
                final AutoStartHelper startHelper = new AutoStartHelper(null);
                Context context = fragment.requireContext();
                String brand = Build.BRAND;
                Locale locale = Locale.ENGLISH;
                // Locale.ENGLISH keeps the lowercasing independent of the device language:
                // "XIAOMI" always becomes "xiaomi", whereas a Turkish default locale would produce
                // a dotless i and miss the match.
                String lowerBrand = brand.toLowerCase(locale);

                // Open the vendor's auto-start settings, falling back to other known screens
                if (Objects.equals(lowerBrand, "asus")) {
                    // Each vendor branch checks its package first, so when the vendor app is
                    // absent nothing is launched and control goes straight to re-checking the
                    // switch.
                    if (startHelper.isPackageInstalled(context, "com.asus.mobilemanager")) {
                        try {
                            // If this activity cannot be started, the exception is printed and a
                            // second activity is tried; a second failure is also only printed.
                            startHelper.startComponent(context, "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startHelper.startComponent(context, "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else if (Objects.equals(lowerBrand, "xiaomi") || Objects.equals(lowerBrand, "redmi")) {
                    if (startHelper.isPackageInstalled(context, "com.miui.securitycenter")) {
                        try {
                            startHelper.startComponent(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Objects.equals(lowerBrand, "letv")) {
                    if (startHelper.isPackageInstalled(context, "com.letv.android.letvsafe")) {
                        try {
                            startHelper.startComponent(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Objects.equals(lowerBrand, "honor")) {
                    // Honor gets a single attempt at the protect screen, while the huawei branch
                    // below adds a startup-manager fallback after the same first attempt.
                    if (startHelper.isPackageInstalled(context, "com.huawei.systemmanager")) {
                        try {
                            startHelper.startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Objects.equals(lowerBrand, "huawei")) {
                    if (startHelper.isPackageInstalled(context, "com.huawei.systemmanager")) {
                        try {
                            startHelper.startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            try {
                                startHelper.startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                        }
                    }
                } else if (Objects.equals(lowerBrand, "oppo")) {
                    // Either package being installed is enough to enter the chain, which then
                    // tries the coloros screen, the oppo.safe screen and a second coloros screen
                    // in turn, printing each failure before moving on.
                    if (startHelper.isPackageInstalled(context, "com.coloros.safecenter") || startHelper.isPackageInstalled(context, "com.oppo.safe")) {
                        try {
                            startHelper.startComponent(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        } catch (Exception e8) {
                            e8.printStackTrace();
                            try {
                                startHelper.startComponent(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                            } catch (Exception e9) {
                                e9.printStackTrace();
                                try {
                                    startHelper.startComponent(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                } catch (Exception e10) {
                                    e10.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (Objects.equals(lowerBrand, "vivo")) {
                    // Same pattern as oppo: two candidate packages, and three activities tried in
                    // order across them.
                    if (startHelper.isPackageInstalled(context, "com.iqoo.secure") || startHelper.isPackageInstalled(context, "com.vivo.permissionmanager")) {
                        try {
                            startHelper.startComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                        } catch (Exception e11) {
                            e11.printStackTrace();
                            try {
                                startHelper.startComponent(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                            } catch (Exception e12) {
                                e12.printStackTrace();
                                try {
                                    startHelper.startComponent(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                } catch (Exception e13) {
                                    e13.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (Objects.equals(lowerBrand, "nokia")) {
                    if (startHelper.isPackageInstalled(context, "com.evenwell.powersaving.g3")) {
                        try {
                            startHelper.startComponent(context, "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Objects.equals(lowerBrand, "samsung")) {
                    if (startHelper.isPackageInstalled(context, "com.samsung.android.lool")) {
                        try {
                            startHelper.startComponent(context, "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Objects.equals(lowerBrand, "oneplus")) {
                    if (startHelper.isPackageInstalled(context, "com.oneplus.security")) {
                        try {
                            startHelper.startComponent(context, "com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Whatever the toggle direction, and even for an unlisted brand where no screen
                // opened, the switch ends up checked.
                SwitchCompat switchCompat = fragment.autoStartSwitch;
                if (switchCompat != null) {
                    // Set without this listener, or the vendor screen would open a second time.
                    switchCompat.setOnCheckedChangeListener(null);
                    switchCompat.setChecked(true);
                    switchCompat.setOnCheckedChangeListener(this);
                } else {
                    // The fragment's lateinit switch was never assigned; the helper always throws,
                    // so the throw after it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("auto_start_switches");
                    throw null;
                }


        }
    }

    public SettingsSwitchListener(final SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
