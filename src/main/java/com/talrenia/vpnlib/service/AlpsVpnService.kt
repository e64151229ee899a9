package com.talrenia.vpnlib.service

import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor

import app.log.LogFacade
import app.network.RemoteConfigHolder
import app.prefs.AppPrefs
import app.vpn.VpnController
import app.repo.MainRepo
import app.vns.VnsMultipleChannel
import app.vns.VpnServer
import app.vpn.coroutine.TunReaderTask
import app.vpn.coroutine.disconnectVpnCoroutine
import app.vpn.coroutine.innerDisconnectVpnCoroutine
import app.vpn.coroutine.startConnectStopReadersCoroutine
import app.vpn.coroutine.waitUntilStopCoroutine
import app.vpn.coroutine.wanReaderCoroutine
import app.vpn.model.ChannelConfig
import app.vpn.model.ConnectionStats
import app.vpn.model.VpnState

import dns.CloudflareHostnameFetch
import dns.DohServer
import dns.TxtDnsServerListFetch

import java.io.FileOutputStream
import java.nio.channels.FileChannel
import kotlin.jvm.internal.Ref
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 64 * 1024 * 1024 = 67,108,864 bytes, which is 64 MiB of tokens per second. The L suffix keeps
 * the arithmetic in Long.
 */
private const val DOWNLOAD_BYTES_PER_SECOND = 64L * 1024 * 1024

/**
 * The VPN service. VpnController starts it with an intent whose action says what to do.
 */
class AlpsVpnService : VpnService() {

    @JvmField
    val logTag = "AlpsVpnService"

    /** The connection's state and counters, as published to VpnController.stateLiveData. */
    @JvmField
    val connectionStatus = ConnectionStats()

    /** A value here tells the running connection to stop; each connect starts a fresh one. */
    var stateChannel = Channel<Int>(1)
    /**
     * onStartCommand checks this, so an AUTO_CONNECT that arrives while a connect is active is
     * ignored.
     */
    var startConnectJob: Job? = null
    @JvmField
    var vpnFileDescriptor: ParcelFileDescriptor? = null

    /** The download's token bucket, filled once a second while connected. */
    class SpeedMonitor {
        @Volatile
        var tokens = 0L
    }

    val speedMonitor = SpeedMonitor()

    /**
     * SupervisorJob stops one failed child, such as a hostname lookup, from cancelling the connect
     * or the other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Hands observers a snapshot of the state on the main thread, each state in turn. */
    fun publishStatus() {
        val snapshot = connectionStatus.copy()
        // LiveData.value may only be set on the main thread, hence the post.
        mainHandler.post { VpnController.stateLiveData.value = snapshot }
    }

    suspend fun innerDisconnectVpn() = innerDisconnectVpnCoroutine(this)

    /**
     * Connects to the best server of the intent's country (of all countries when none of its
     * servers answers and retry_auto is set), builds the tunnel without the disabled packages and
     * pumps packets both ways until a stop or until the server channel goes down.
     */
    suspend fun startConnectVpn(intent: Intent) {
        // Each connect gets a fresh channel, so a stop value left over from the last connection
        // does not end this one at once.
        stateChannel = Channel(1)
        connectionStatus.reset()
        connectionStatus.setState(VpnState.FetchingServer)
        publishStatus()
        val country = intent.getStringExtra("country") ?: "all"
        var servers = serversOf(country)
        val multipleChannel = try {
            connectVns(servers)
        } catch (e: Throwable) {
            LogFacade.errorWithCause(e, "$logTag connect $country")
            // There is no retry when retry_auto is off, or when the failed attempt already covered
            // all countries.
            if (!intent.getBooleanExtra("retry_auto", false) || country == "all") null
            else try {
                // servers is reassigned so that the server match further down searches the list
                // that was actually raced.
                servers = serversOf("all")
                connectVns(servers)
            } catch (e: Throwable) {
                LogFacade.errorWithCause(e, "$logTag connect all")
                null
            }
        }
        val active = multipleChannel?.activeChannel
        val builder = Builder().addAddress("10.254.254.1", 32).addRoute("0.0.0.0", 0)
        val disabled = intent.getStringArrayListExtra("disable_packages").orEmpty() + VpnController.getDisabledPackages()
        for (packageName in disabled) {
            try {
                builder.addDisallowedApplication(packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                // not installed
            }
        }
        // Without an active channel no tunnel is built. establish() itself returns null when the
        // app no longer holds VPN consent.
        val descriptor = if (active == null) null else builder.establish()
        if (multipleChannel == null || active == null || descriptor == null) {
            multipleChannel?.closeAll()
            connectionStatus.setState(VpnState.Error)
            publishStatus()
            stopSelf()
            return
        }
        // Protected sockets bypass the tunnel, so the channels' own traffic is not routed back
        // into it.
        multipleChannel.protectSockets(this)
        vpnFileDescriptor = descriptor
        // monitorSpeed keeps looping until this flag is set to true.
        val stopFlag = Ref.BooleanRef()
        val channelHolder = Ref.ObjectRef<VnsMultipleChannel>().apply { element = multipleChannel }
        val tunHolder = Ref.ObjectRef<FileChannel>().apply { element = FileOutputStream(descriptor.fileDescriptor).channel }
        connectionStatus.socketType = active.info
        // The server is matched by title and port, and stays null when no listed server matches.
        connectionStatus.server = servers.firstOrNull { it.title == active.config.name && it.port == active.config.port }
        connectionStatus.startTime = System.currentTimeMillis()
        connectionStatus.setState(VpnState.Connected)
        publishStatus()
        // coroutineScope returns only after all its children end, so the Stopped state below comes
        // after the readers have finished.
        coroutineScope {
            val waitUntilStop = async { waitUntilStopCoroutine(this@AlpsVpnService, channelHolder, stopFlag) }
            @Suppress("UNCHECKED_CAST")
            val tunReader = async(Dispatchers.IO, block = TunReaderTask(this@AlpsVpnService, stopFlag, channelHolder, null)
                    as suspend CoroutineScope.() -> Unit)
            val wanReader = async<Unit>(Dispatchers.IO) {
                wanReaderCoroutine(stopFlag, channelHolder, tunHolder, this@AlpsVpnService)
                // A channel that went down ends the connection as a stop does.
                stateChannel.trySend(1)
            }
            val monitor = launch { monitorSpeed(stopFlag) }
            startConnectStopReadersCoroutine(waitUntilStop, this@AlpsVpnService, tunReader, wanReader)
            // Without this, monitorSpeed would keep coroutineScope open until stopFlag is set.
            monitor.cancel()
        }
        // A state that a stop has already moved to Stopping, or that is Error, is left as it is.
        if (connectionStatus.state == VpnState.Connected) {
            connectionStatus.setState(VpnState.Stopped)
            publishStatus()
            stopSelf()
        }
    }

    /** The servers of the country, or of all countries for "all", from the loaded server list. */
    private suspend fun serversOf(country: String): List<ChannelConfig> {
        // An empty or missing list makes the loader run once, on the main thread, before
        // filtering.
        if (MainRepo.serverList.value.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { MainRepo.loadServerListWithRetry() }
        }
        // The country match ignores case, e.g. "us" matches "US".
        return MainRepo.serverList.value.orEmpty().filter { country == "all" || it.country.equals(country, true) }
    }

    /**
     * Races channels to the servers, with the websocket host in front of the first one when
     * there is one, and returns them once the best is chosen.
     */
    private suspend fun connectVns(servers: List<ChannelConfig>): VnsMultipleChannel {
        connectionStatus.setState(VpnState.Connecting)
        publishStatus()
        // 16 random bytes at two hex digits each make a 32-character key.
        val localKey = Random.nextBytes(16).joinToString("") { "%02x".format(it) }
        // All the raced servers share this key and this session id.
        val sessionId = Random.nextInt()
        val vpnServers = servers.mapTo(ArrayList()) { VpnServer(it.title, it.ip, it.port, localKey, "", sessionId) }
        val cdnDomain = AppPrefs.sharedPreferences.getString("cf_ws_hostname", "").orEmpty()
        if (cdnDomain.isNotEmpty() && servers.isNotEmpty()) {
            // The CDN entry reuses the first server's title, address and port and only adds the
            // domain.
            vpnServers.add(VpnServer(servers[0].title, servers[0].ip, servers[0].port, localKey, "", sessionId, cdnDomain))
        }
        val multipleChannel = VnsMultipleChannel(vpnServers)
        try {
            // The largest timeout among the servers bounds the race; an empty list uses 2000 ms.
            multipleChannel.connectVns(servers.maxOfOrNull { it.timeout } ?: 2000L)
        } catch (e: Throwable) {
            // Closing here means the channels of a failed race are not left open.
            multipleChannel.closeAll()
            throw e
        }
        return multipleChannel
    }

    /**
     * Once a second: the rates and their peaks from the counters, a second's worth of download
     * tokens, and the state published.
     */
    private suspend fun monitorSpeed(stopFlag: Ref.BooleanRef) {
        var lastRead = connectionStatus.totalRead
        var lastWritten = connectionStatus.totalWritten
        while (!stopFlag.element) {
            // The bucket is refilled, not added to, so tokens unused in one second do not carry
            // into the next.
            speedMonitor.tokens = DOWNLOAD_BYTES_PER_SECOND
            delay(1000)
            val stats = connectionStatus
            // The difference in the counter over the one-second wait is bytes per second, e.g.
            // 5,000,000 then 6,500,000 gives 1,500,000.
            stats.readRate = stats.totalRead - lastRead
            stats.writeRate = stats.totalWritten - lastWritten
            lastRead = stats.totalRead
            lastWritten = stats.totalWritten
            stats.maxRead = maxOf(stats.maxRead, stats.readRate)
            stats.maxWrite = maxOf(stats.maxWrite, stats.writeRate)
            // This is the peak of the sum, which can be lower than maxRead plus maxWrite when the
            // two peaks fall in different seconds.
            stats.maxRateSum = maxOf(stats.maxRateSum, stats.readRate + stats.writeRate)
            publishStatus()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "AlpsVpnService.AUTO_CONNECT" -> if (startConnectJob?.isActive != true) {
                startConnectJob = scope.launch { startConnectVpn(intent) }
            }
            "AlpsVpnService.SetTrickyHostnames" ->
                setTrickyHostnames(intent.getStringExtra("api_hostnames"), intent.getStringExtra("cf_hostname"))
            "AlpsVpnService.STOP" -> {
                connectionStatus.setState(VpnState.Stopping)
                publishStatus()
                scope.launch { disconnectVpnCoroutine(this@AlpsVpnService) }
            }
        }
        // START_NOT_STICKY means a killed service is not restarted with a null intent.
        return START_NOT_STICKY
    }

    /**
     * Keeps the API hosts (comma-separated) for VpnApi and the websocket host for the CLOUDFLARE
     * transport; a missing or empty value leaves the stored one.
     */
    private fun setTrickyHostnames(apiHostnames: String?, cfHostname: String?) {
        LogFacade.debug("$logTag setTrickyHostnames api=$apiHostnames cf=$cfHostname")
        val editor = AppPrefs.sharedPreferences.edit()
        // Each entry is trimmed and blank entries are dropped, e.g. " a.com, ,b.com" gives a.com
        // and b.com.
        val hosts = apiHostnames.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (hosts.isNotEmpty()) {
            editor.putStringSet("api_host_names", HashSet(hosts))
        }
        if (!cfHostname.isNullOrBlank()) {
            editor.putString("cf_ws_hostname", cfHostname.trim())
        }
        editor.apply()
        // The lookup runs even when nothing was stored, and a successful answer overwrites the
        // values just written.
        lookUpTrickyHostnames()
    }

    /**
     * Asks the DoH server that the remote config names for the websocket host and the server
     * list's host; an answer replaces the stored value, a failure leaves it.
     */
    private fun lookUpTrickyHostnames() {
        val url = RemoteConfigHolder.firebaseRemoteConfig?.getString("doh_url").orEmpty()
        // Without a DoH address there is nothing to ask, so the stored hosts stay as they are.
        if (url.isEmpty()) {
            return
        }
        val server = DohServer(url)
        // The two lookups are launched separately, so one failing does not stop the other from
        // storing its answer.
        scope.launch {
            try {
                val host = CloudflareHostnameFetch(server).fetch()
                AppPrefs.sharedPreferences.edit().putString("cf_ws_hostname", host).apply()
            } catch (e: Throwable) {
                LogFacade.errorWithCause(e, "$logTag websocket hostname lookup")
            }
        }
        scope.launch {
            try {
                val host = TxtDnsServerListFetch(server).fetch()
                // The single answer replaces the whole stored set.
                AppPrefs.sharedPreferences.edit().putStringSet("api_host_names", hashSetOf(host)).apply()
            } catch (e: Throwable) {
                LogFacade.errorWithCause(e, "$logTag server list hostname lookup")
            }
        }
    }
}
