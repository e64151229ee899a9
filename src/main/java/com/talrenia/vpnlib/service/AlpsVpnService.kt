package com.talrenia.vpnlib.service

import android.content.Intent
import android.net.VpnService

import app.log.LogFacade
import app.torrent.AppPrefs

/**
 * The VPN service. VpnController starts it with an intent whose action says what to do.
 */
class AlpsVpnService : VpnService() {

    val logTag = "AlpsVpnService"

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "AlpsVpnService.SetTrickyHostnames" ->
                setTrickyHostnames(intent.getStringExtra("api_hostnames"), intent.getStringExtra("cf_hostname"))
            "AlpsVpnService.STOP" -> stopSelf()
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
    }
}
