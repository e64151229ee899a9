/*
 * Zero-argument Kotlin function object that stops the VPN for a VpnConnectedFragment: invoke takes
 * the fragment's view model and context, calls stopVpn, and returns Unit.
 */
package app.listeners;

import android.content.Context;

import app.vpn.VpnViewModel;

import com.xz.styx.v.fragments.VpnConnectedFragment;

public final class DisconnectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final VpnConnectedFragment fragment;


    @Override
    public Object invoke() {
        VpnConnectedFragment vpnConnectedFragment = this.fragment;
        VpnViewModel viewModel = vpnConnectedFragment.getViewModel();
        // requireContext throws if the fragment is detached, so invoke must run while it is
        // attached.
        Context context = this.fragment.requireContext();
        viewModel.stopVpn(context);
        return kotlin.Unit.INSTANCE;
    }

    public DisconnectAction(final VpnConnectedFragment vpnConnectedFragment) {
        super(0);
        this.fragment = vpnConnectedFragment;
    }
}
