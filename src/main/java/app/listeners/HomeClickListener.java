/*
 * Handles clicks on the home screen, choosing the branch by the action code fixed at construction:
 * 0 finishes the hosting activity, 1 and 2 navigate to the country list or the settings, and any
 * other value starts the VPN. The start path runs only when the fragment's view model allows a
 * connection. It reads the saved country from the shared preferences and hands it to that view
 * model with the fragment's context.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.prefs.AppPrefs;
import app.vpn.VpnViewModel;

import com.xz.styx.R;
import com.xz.styx.v.fragments.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> { // Close the activity
                fragment.requireActivity().finish();
            }
            case 1 -> { // Open the country list

                NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_countryListFragment);
            }
            case 2 -> { // Open the settings

                NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_settingsFragment);
            }
            default -> { // Start the VPN for the saved country
                if (fragment.getViewModel().canConnect()) {
                    SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                    // AppPrefs must be initialised before any click; otherwise this throws instead
                    // of connecting.
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // Falls back to "all" when no country has been saved, the same value
                    // HomeObserver shows as the auto best server.
                    String string = sharedPreferences.getString("selected_vpn_country", "all");
                    Intrinsics.checkNotNull(string);
                    VpnViewModel vpn = fragment.getViewModel();
                    Context context = fragment.requireContext();
                    vpn.startVpnByCountry(context, string);
                }
            }
        }
    }
}
