/*
 * Handles clicks on a VpnConnectedFragment by mode: 0 finishes the host activity, 1 navigates to
 * settings, and any other mode either offers the rating dialog or stops the VPN through
 * DisconnectAction. That choice reads and writes the is_rated flag and the rate_show_time
 * timestamp in AppPrefs.sharedPreferences, which must be initialised before a click in that mode.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

import app.prefs.AppPrefs;

import com.xz.styx.R;
import com.xz.styx.v.fragments.VpnConnectedFragment;

import kotlin.Pair;

public final class VpnConnectedClickListener implements View.OnClickListener {
    public final int mode;
    public final VpnConnectedFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:

                // Closes the whole host activity, not just this fragment.
                fragment.requireActivity().finish();

                return;

            case 1:

                NavHostFragment.findNavController(fragment).navigate(R.id.action_vpnConnectedFragment_to_settingsFragment);

                return;

            default:

                // Offer the rating dialog only if not rated yet and not shown in the last 20 minutes
                boolean showRateDialog = false;
                // reviewPending is set by VpnConnectedObserver once its speed and traffic
                // thresholds are met; while it is false, the click always disconnects.
                if (fragment.reviewPending) {
                    SharedPreferences preferences = AppPrefs.sharedPreferences;
                    if (preferences == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    if (!preferences.getBoolean("is_rated", false)) {
                        long now = System.currentTimeMillis();
                        SharedPreferences preferences1 = AppPrefs.sharedPreferences;
                        if (preferences1 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                        // 1200000 ms is the 20-minute gap. A timestamp that was never written
                        // defaults to 0, so the first eligible click always qualifies; if the
                        // dialog was last shown 600000 ms ago, the difference is not above the
                        // limit and the VPN is stopped instead.
                        if (now - preferences1.getLong("rate_show_time", 0L) > 1200000L) {
                            showRateDialog = true;
                        }
                    }
                }
                if (showRateDialog) {
                    SharedPreferences preferences = AppPrefs.sharedPreferences;
                    if (preferences == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("rate_show_time", System.currentTimeMillis());
                    // commit writes synchronously, so the new timestamp is stored before
                    // navigation, and another click within 20 minutes disconnects instead.
                    editor.commit();
                    // Passes the peak receive speed kept in maxReceiveSpeed as "max_recv_speed", with
                    // "stop1" as the origin; the VPN is not stopped on this path.
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_vpnConnectedFragment_to_rateInPlayStoreDialogFragment, BundleKt.bundleOf(new Pair[]{new Pair<>("from", "stop1"), new Pair<>("max_recv_speed", fragment.maxReceiveSpeed)}));
                } else {
                    new DisconnectAction(fragment).invoke();
                    
                }

                return;
        }
    }

    public VpnConnectedClickListener(final VpnConnectedFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
