package com.talrenia.vpnlib.service

import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor

import app.log.LogFacade
import app.network.RemoteConfigHolder
import app.torrent.AppPrefs
import app.vpn.VpnController
import app.vpn.coroutine.disconnectVpnCoroutine
import app.vpn.coroutine.innerDisconnectVpnCoroutine
import app.vpn.model.ConnectionStats
import app.vpn.model.VpnState

import dns.CloudflareHostnameFetch
import dns.DohServer
import dns.TxtDnsServerListFetch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The VPN service. VpnController starts it with an intent whose action says what to do.
 */
class AlpsVpnService : VpnService() {

    val logTag = "AlpsVpnService"

    /** The connection's state and counters, as published to VpnController.stateLiveData. */
    val connectionStatus = ConnectionStats()

    /** A value here tells the running connection to stop; each connect starts a fresh one. */
    var stateChannel = Channel<Int>(1)
    var startConnectJob: Job? = null
    var vpnFileDescriptor: ParcelFileDescriptor? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Hands observers a snapshot of the state on the main thread, each state in turn. */
    fun publishStatus() {
        val snapshot = connectionStatus.copy()
        mainHandler.post { VpnController.stateLiveData.value = snapshot }
    }

    suspend fun innerDisconnectVpn() = innerDisconnectVpnCoroutine(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "AlpsVpnService.SetTrickyHostnames" ->
                setTrickyHostnames(intent.getStringExtra("api_hostnames"), intent.getStringExtra("cf_hostname"))
            "AlpsVpnService.STOP" -> {
                connectionStatus.setState(VpnState.Stopping)
                publishStatus()
                scope.launch { disconnectVpnCoroutine(this@AlpsVpnService) }
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Keeps the API hosts (comma-separated) for VpnApi and the websocket host for the CLOUDFLARE
     * transport; a missing or empty value leaves the stored one.
     */
    private fun setTrickyHostnames(apiHostnames: String?, cfHostname: String?) {
        LogFacade.debug("$logTag setTrickyHostnames api=$apiHostnames cf=$cfHostname")
        val editor = AppPrefs.sharedPreferences.edit()
        val hosts = apiHostnames.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (hosts.isNotEmpty()) {
            editor.putStringSet("api_host_names", HashSet(hosts))
        }
        if (!cfHostname.isNullOrBlank()) {
            editor.putString("cf_ws_hostname", cfHostname.trim())
        }
        editor.apply()
        lookUpTrickyHostnames()
    }

    /**
     * Asks the DoH server that the remote config names for the websocket host and the server
     * list's host; an answer replaces the stored value, a failure leaves it.
     */
    private fun lookUpTrickyHostnames() {
        val url = RemoteConfigHolder.firebaseRemoteConfig?.getString("doh_url").orEmpty()
        if (url.isEmpty()) {
            return
        }
        val server = DohServer(url)
        scope.launch {
            try {
                val host = CloudflareHostnameFetch(server).fetch()
                AppPrefs.sharedPreferences.edit().putString("cf_ws_hostname", host).apply()
            } catch (e: Throwable) {
                LogFacade.errorWithThrowable(e, "$logTag websocket hostname lookup")
            }
        }
        scope.launch {
            try {
                val host = TxtDnsServerListFetch(server).fetch()
                AppPrefs.sharedPreferences.edit().putStringSet("api_host_names", hashSetOf(host)).apply()
            } catch (e: Throwable) {
                LogFacade.errorWithThrowable(e, "$logTag server list hostname lookup")
            }
        }
    }
}
