package app.listeners

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.xz.styx.R
import com.xz.styx.v.fragments.HomeFragment
import app.vpn.VpnController
import app.vpn.model.VpnState
import com.xz.styx.v.activity.VpnPermissionState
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

        val before = VpnController.stateLiveData.value
        val connect = ctx.viewModel.startVpn(ctx.requireActivity())
        // The connected screen once the connect is up, the carousel running meanwhile. A connect that
        // ends without a connection ends the wait: the consent refused, or the service's Error or Stopped.
        while (!VpnController.isConnected()) {
            if (connect.isCompleted && ctx.viewModel.getPermissionState() != VpnPermissionState.Granted) break
            val state = VpnController.stateLiveData.value
            if (state !== before && (state?.state == VpnState.Error || state?.state == VpnState.Stopped)) break
            delay(300)
        }

        if (VpnController.isConnected()) try {
            ctx.findNavController()
                .navigate(R.id.action_homeFragment_to_vpnConnectedFragment)
        } catch (e: Throwable) {}
        // Cleared whether or not navigation succeeds, since that failure is caught above.
        ctx.pendingAutoStart = false
    } catch (e: Throwable) {
        ctx.pendingAutoStart = false
    }
}
