package app.listeners;

import app.network.AppFormatter;

import com.xz.styx.v.fragments.VpnConnectedFragment;

/**
 * Opens the app tapped in the connected screen's apps sheet.
 */
public final class AppClickListener {
    public final VpnConnectedFragment fragment;

    public AppClickListener(VpnConnectedFragment fragment) {
        this.fragment = fragment;
    }

    public void onAppClick(String packageName) {
        // requireContext throws if the fragment is no longer attached when the tap arrives.
        AppFormatter.INSTANCE.launchApp(fragment.requireContext(), packageName);
    }
}
