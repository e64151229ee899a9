package app.listeners;

import android.content.Context;

import app.vpn2.VpnViewModel;

import com.xz.styx.v.fragments.VpnConnectedFragment;

/**
 * Zero-argument callable that stops the VPN of the given fragment and returns the unit value.
 */
public final class DisconnectAction extends xb.j_2 implements wb.a_2 {
    public final VpnConnectedFragment fragment;


    @Override
    public Object invoke() {
        VpnConnectedFragment vpnConnectedFragment = this.fragment;
        int flags = VpnConnectedFragment.DEFAULT_FLAGS;
        // Needs the fragment still attached, because requireContext throws otherwise.
        VpnViewModel viewModel = vpnConnectedFragment.getViewModel();
        Context context = this.fragment.requireContext();
        h5.g_2.e(context, "requireContext()");
        viewModel.stopVpn(context);
        return lb.l_2.a;
    }

    public DisconnectAction(final VpnConnectedFragment vpnConnectedFragment) {
        super(0);
        this.fragment = vpnConnectedFragment;
    }
}
