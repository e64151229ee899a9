package app.network

import androidx.lifecycle.MutableLiveData

/**
 * The device's network state as NetworkStateCallback last reported it.
 */
object NetworkMonitor {
    /**
     * Each value is null until first set. JvmField exposes them to Java as static fields.
     */
    @JvmField
    val networkAvailable = MutableLiveData<Boolean>()

    @JvmField
    val vpnActive = MutableLiveData<Boolean>()

    /** A NetworkCapabilities.TRANSPORT_* value: Wi-Fi or cellular. */
    @JvmField
    val transportType = MutableLiveData<Int>()
}
