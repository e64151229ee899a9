package app.listeners

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.xz.styx.R
import com.xz.styx.v.fragments.HomeFragment
import app.vpn.VpnController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun HomeConnectCoroutine(ctx: HomeFragment) {
    try {
        val job = ctx.pendingJob
        // Cancel any earlier carousel so only one writes to the status text.
        if (job != null && job.isActive) {
            job.cancel()
        }
        ctx.pendingJob = ctx.lifecycleScope.launch(Dispatchers.IO) {
            PreConnectCarouselCoroutine(ctx)
        }

        ctx.viewModel.startVpn(ctx.requireActivity())
        // The connected screen once the connect is up; the carousel runs meanwhile.
        while (!VpnController.isConnected()) delay(300)

        try {
            ctx.findNavController()
                .navigate(R.id.action_homeFragment_to_vpnConnectedFragment)
        } catch (e: Throwable) {}
        // Cleared whether or not navigation succeeds, since that failure is caught above.
        ctx.pendingAutoStart = false
    } catch (e: Throwable) {
        ctx.pendingAutoStart = false
    }
}
