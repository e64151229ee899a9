/*
 * Hosts the VPN screens in a navigation graph and chooses the fragment to show on each resume. The
 * VpnViewModel is built lazily from this activity's store and default factory. onCreate marks
 * permission granted when no VPN consent is needed, observes isConnecting, and reads a from_js
 * flag into autoStartVpn. onResume navigates by connection state and by the time since
 * main_activity_resume_time, which onPause and onResume both store, then clears firstResume and
 * autoStartVpn.
 */
package com.xz.styx.v.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;

import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import app.log.LogFacade;
import app.network.RemoteConfigHolder;
import app.ui.dispatch.TaskRouter;
import app.vpn.VpnController;
import app.vpn.VpnViewModel;

import androidx.core.os.BundleKt;
import androidx.navigation.Navigation;
import com.xz.styx.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.Pair;

import java.util.Objects;

import app.prefs.AppPrefs;

import kotlin.jvm.internal.Reflection;

public final class SecActivity extends AsyncActivity {
    /**
     * Read from the launching intent's from_js extra only on a fresh create, passed to the home
     * fragment as auto_start, and reset to false at the end of every onResume.
     */
    public boolean autoStartVpn;
    public final Lazy viewModelLazy;
    public boolean firstResume;

    public SecActivity() {
        FactoryProvider factoryProvider = new FactoryProvider(this);
        // Lazy, so the view model is fetched from the activity's store only on the first
        // getViewModel call.
        this.viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VpnViewModel.class), new StoreProvider(this), factoryProvider);
    }

    public final VpnViewModel getViewModel() {
        return (VpnViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogFacade.debug("HomeActivityLife onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.activity_secvpn);
        try {
            // prepare returns null when the app already holds VPN consent; otherwise the state is
            // left unchanged, and any exception is swallowed so creation continues.
            if (VpnService.prepare(this) == null) {
                getViewModel().setPermissionState(VpnPermissionState.Granted);
            }
        } catch (Throwable ignored) {
        }
        this.firstResume = true;
        try {
            // Subscription failures are ignored, leaving the activity without the TaskRouter
            // observer.
            getViewModel().isConnecting.observe(this, new TaskRouter(this));
        } catch (Throwable ignored) {
        }
        // Only on a fresh start; after recreation from saved state the field keeps its default
        // false, since it is not saved.
        if (bundle == null) {
            this.autoStartVpn = getIntent().getBooleanExtra("from_js", false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Creates the view model now if it has not been created yet.
            Objects.requireNonNull(getViewModel());
            // Logs every extra carried by the incoming intent
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Bundle currentExtras = intent.getExtras();
                    LogFacade.debug("checkFCMMessage Key: " + key + " Value: "
                            + String.valueOf(currentExtras == null ? null : currentExtras.get(key)));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause time that onResume compares against to decide on the loading screen.
        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("main_activity_resume_time", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onRestart() {
        LogFacade.debug("HomeActivityLife onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        LogFacade.debug("HomeActivityLife onResume autoStartVpn=" + this.autoStartVpn);
        super.onResume();
        NavController navController;
        Bundle bundle;
        NavOptions navOptions;
        // When not connected, the home fragment is shown on every resume; when connected,
        // navigation happens only after a long absence or on the first resume.
        if (getViewModel().isConnected()) {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            NavController targetController;
            int destination;
            NavOptions targetOptions;
            // Returning 45 s or more after the last resume goes through the loading screen
            if (currentTimeMillis - sharedPreferences.getLong("main_activity_resume_time", 0L) >= 45000L) {
                // Example: stored 1,000,000 ms and now 1,046,000 ms gives 46,000 ≥ 45,000, so this
                // branch runs. A missing key reads as 0, so the first resume ever lands here too.
                targetController = Navigation.findNavController(this, R.id.nav_host_fragment);
                destination = R.id.loadingFragment;
                targetOptions = new NavOptions.Builder().setPopUpTo(R.id.loadingFragment, false).build();
                targetController.navigate(destination, null, targetOptions, null);
            } else if (this.firstResume) {
                if (!getViewModel().isConnected()) {
                    LogFacade.debug("HomeActivity onResume, vpn not Connected, going to homeFragment");
                    navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                    Pair[] pairs = new Pair[1];
                    Boolean autoStart = this.autoStartVpn;
                    pairs[0] = new Pair<>("auto_start", autoStart);
                    bundle = BundleKt.bundleOf(pairs);
                    navOptions = new NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build();
                    navController.navigate(R.id.homeFragment, bundle, navOptions, null);
                } else {
                    LogFacade.debug("HomeActivity onResume, vpnConnected, going to vpnConnectedFragment");
                    targetController = Navigation.findNavController(this, R.id.nav_host_fragment);
                    destination = R.id.vpnConnectedFragment;
                    targetOptions = new NavOptions.Builder().setPopUpTo(R.id.vpnConnectedFragment, false).build();
                    targetController.navigate(destination, null, targetOptions, null);
                }
            }
        } else {
            // auto_start carries autoStartVpn to the home fragment as a Boolean; it is true at
            // most on the first resume after a launch with from_js set.
            navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            Pair[] pairs = new Pair[1];
            Boolean autoStart = this.autoStartVpn;
            pairs[0] = new Pair<>("auto_start", autoStart);
            bundle = BundleKt.bundleOf(pairs);
            navOptions = new NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build();
            navController.navigate(R.id.homeFragment, bundle, navOptions, null);
        }
        // Cleared on every resume, so a later connected resume within 45 s navigates nowhere.
        this.firstResume = false;
        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored here too, so the gap is measured from the most recent resume or pause.
        editor.putLong("main_activity_resume_time", System.currentTimeMillis());
        editor.commit();
        try {
            // Passes the api_hostnames and cf_hostname strings from Firebase Remote Config to
            // VpnController on each resume; any error is ignored.
            VpnController.INSTANCE.setTrickyHostnames(this, RemoteConfigHolder.getFirebaseRemoteConfig().getString("api_hostnames"), RemoteConfigHolder.getFirebaseRemoteConfig().getString("cf_hostname"));
        } catch (Throwable ignored) {
        }
        // Reset after use, so a later resume does not ask the home fragment to auto-start again.
        this.autoStartVpn = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
