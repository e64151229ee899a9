package app.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.xz.styx.R;
import com.xz.styx.v.fragments.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 goes back; any other kind opens the per-app VPN settings.
 */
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
                SettingsFragment this_onViewCreated = fragment;
                Intrinsics.checkNotNullParameter(this_onViewCreated, "this$0");
                NavHostFragment.findNavController(this_onViewCreated).popBackStack();
                return;
            default:
                SettingsFragment this_onViewCreated2 = fragment;
                Intrinsics.checkNotNullParameter(this_onViewCreated2, "this$0");
                // The value 14 and the null arguments are passed to NavUtils as in the other
                // navigation calls.
                NavHostFragment.findNavController(this_onViewCreated2).navigate(R.id.action_settingsFragment_to_packageVpnSettingsFragment);
                return;
        }
    }
}
