/*
 * Drives a connect from the home screen: any running carousel job is cancelled and a new one is
 * launched on IO, the VPN is started through the view model, and the state is polled every 300 ms
 * until it is connected or the attempt has failed. Only a connection leads to navigation, while
 * pendingAutoStart is cleared in every outcome, even on an exception.
 */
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

suspend fun homeConnectCoroutine(homeFragment: HomeFragment) {
    try {
        val job = homeFragment.pendingJob
        if (job != null && job.isActive) {
            job.cancel()
        }
        homeFragment.pendingJob = homeFragment.lifecycleScope.launch(Dispatchers.IO) {
            preConnectCarouselCoroutine(homeFragment)
        }

        // This keeps a reference to the state from before the start. Error or Stopped end the wait
        // only once a different state object has been posted, so a leftover Error from an earlier
        // attempt doesn't stop the loop at once.
        val before = VpnController.stateLiveData.value
        val connect = homeFragment.viewModel.startVpn(homeFragment.requireActivity())
        // The connected screen once the connect is up, the carousel running meanwhile. A connect that
        // ends without a connection ends the wait: the consent refused, or the service's Error or Stopped.
        while (!VpnController.isConnected()) {
            if (connect.isCompleted && homeFragment.viewModel.getPermissionState() != VpnPermissionState.Granted) break
            val state = VpnController.stateLiveData.value
            if (state !== before && (state?.state == VpnState.Error || state?.state == VpnState.Stopped)) break
            delay(300)
        }

        // A navigation failure, such as the fragment no longer being attached to its controller,
        // is swallowed, so the flag below is still cleared.
        if (VpnController.isConnected()) try {
            homeFragment.findNavController()
                .navigate(R.id.action_homeFragment_to_vpnConnectedFragment)
        } catch (e: Throwable) {}
        homeFragment.pendingAutoStart = false
    } catch (e: Throwable) {
        homeFragment.pendingAutoStart = false
    }
}
