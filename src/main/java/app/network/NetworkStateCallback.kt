/*
 * Forwards platform connectivity callbacks into NetworkMonitor: whether a network is available,
 * whether the current one is a VPN, and its transport type. Losses are debounced by a coroutine
 * that rechecks connected a second later, so a quick handover does not flip availability to false.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import app.log.LogFacade

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    /**
     * Volatile because the coroutine launched in onLost reads it on another thread, after
     * onAvailable may have set it.
     */
    @Volatile
    var connected: Boolean = false

    override fun onAvailable(network: Network) {
        LogFacade.debug("NetworkCallback onAvailable")
        connected = true
        NetworkMonitor.networkAvailable.postValue(true)
        super.onAvailable(network)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // vpnActive is posted on every capabilities change, even when its value is unchanged.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            NetworkMonitor.vpnActive.postValue(true)
        } else {
            NetworkMonitor.vpnActive.postValue(false)
        }
        when {
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports counts
            // as Wi-Fi. Other transports leave transportType unchanged, and a value equal to the
            // current one is not posted again.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                if (NetworkMonitor.transportType.value == NetworkCapabilities.TRANSPORT_WIFI) {
                    return
                }
                NetworkMonitor.transportType.postValue(NetworkCapabilities.TRANSPORT_WIFI)
            }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                if (NetworkMonitor.transportType.value == NetworkCapabilities.TRANSPORT_CELLULAR) {
                    return
                }
                NetworkMonitor.transportType.postValue(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        }
    }

    override fun onLost(network: Network) {
        LogFacade.debug("NetworkCallback onLost")
        connected = false
        // Report the loss only if no network came back within a second
        GlobalScope.launch {
            delay(1000)
            // If onAvailable runs in the meantime, it sets connected back to true, so a loss at 0
            // s followed by a new network at 0.4 s posts nothing.
            val stillConnected = connected
            if (!stillConnected) {
                NetworkMonitor.networkAvailable.postValue(stillConnected)
            }
        }
        super.onLost(network)
    }
}
