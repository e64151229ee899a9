/*
 * Click handler for the settings screen, branching on the kind fixed at construction. Kind 0 pops
 * back to the previous destination, and any other kind navigates to the per-package VPN settings
 * screen.
 */
package app.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.xz.styx.R;
import com.xz.styx.v.fragments.SettingsFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
            default:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_settingsFragment_to_packageVpnSettingsFragment);
                return;
        }
    }
}
