/*
 * Picks one working tunnel channel out of many candidates. connectVns builds channels from the
 * server list, starts every one connecting at the same time, waits the full timeout, and keeps the
 * connected channel with the lowest getQuality(). It then closes the others and starts a
 * VnsPacketReaderLoop on the chosen channel. readPackets, writePacket and protectSockets all act
 * through activeChannel. Until connectVns sets it, they return an empty list or 0, or do nothing.
 */
package app.vns

import android.net.VpnService
import app.log.LogFacade
import app.vns.VnsChannel.ChannelState
import com.talrenia.vpnlib.utils.NativeUtils
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vpn.socket.ChannelInfo

class VnsMultipleChannel(private val vpnServers: ArrayList<VpnServer>) {

    /**
     * Servers met once the list holds this many channels add none.
     */
    private val maxChannels = 36
    private val channels = arrayListOf<VnsChannel>()
    var activeChannel: VnsChannel? = null; private set

    suspend fun connectVns(timeout: Long) {
        var chId = 0
        vpnServers.forEach { vpnServer ->
            if (channels.size < maxChannels) {
                // A server with a cdnDomain gets one CLOUDFLARE channel. Other servers get a UDP
                // channel, and if nextInt(0, 100) gives 81..99 (19 of 100 values) and room
                // remains, a TLS channel too.
                if (vpnServer.cdnDomain.isNotEmpty()) {
                    channels.add(VnsChannel(chId++, vpnServer, ChannelInfo.CLOUDFLARE))
                } else {
                    channels.add(VnsChannel(chId++, vpnServer, ChannelInfo.UDP))
                    if (Random.nextInt(0, 100) > 80 && channels.size < maxChannels) {
                        channels.add(VnsChannel(chId++, vpnServer, ChannelInfo.TLS))
                    }
                }
            }
        }
        // Tells each channel whether it is racing others; false when only one channel was built.
        val competing = channels.size > 1
        channels.forEach { ch ->
            LogFacade.debug("VnsMultipleChannel starting ${ch.info}:${ch.config}")
            GlobalScope.launch(Dispatchers.IO) {
                ch.connectAndTestSpeedAndRegister(timeout, competing)
            }
            // Staggers the launches by 10 ms each, so 36 channels take about 360 ms to start.
            delay(10)
        }

        LogFacade.debug("VnsMultipleChannel launch all ok")
        // Always waits the whole timeout, even if channels connect early.
        delay(timeout)
        // Ascending order, so index 0 is the lowest quality value.
        val connectedChannels = channels.filter { it.state == ChannelState.Connected }
            .sortedWith(ScoreComparator())

        if (connectedChannels.isEmpty()) {
            throw RuntimeException("None Connected")
        }

        connectedChannels.forEach {
            LogFacade.debug("VnsMultipleChannel: ${it.info},${it.config.host}:${it.config.port}:score= ${it.getQuality()}")
        }

        activeChannel = connectedChannels[0]
        GlobalScope.launch(Dispatchers.IO) { VnsPacketReaderLoop(connectedChannels[0]).run() }
        // The channels not chosen close their sockets now.
        channels.filter { it !== activeChannel }.forEach { it.close() }
        LogFacade.debug("VnsMultipleChannel selected ${activeChannel?.info} ${activeChannel?.getQuality()} ${activeChannel?.config?.host}")
    }


    fun closeAll() {
        channels.forEach {
            try {
                it.close()
            } catch (e: Throwable) {
                // close failures are ignored
            }
        }
        // Each close runs before the list is emptied; activeChannel keeps its value.
        channels.clear()
    }


    fun protectSockets(vpnService: VpnService) {
        activeChannel?.vnsSocket?.attachVpnService(vpnService)
    }


    suspend fun readPackets(timeout: Long): List<ByteBuffer> {
        if (activeChannel != null) {
            return activeChannel!!.readPackets(timeout)
        } else {
            return arrayListOf()
        }
    }


    /**
     * Returns 0 with no active channel, otherwise the socket write result. It throws if nothing
     * has been received for 30 s or the channel is not Connected.
     */
    fun writePacket(packet: ByteBuffer, payloadLength: Int): Int {
        if (activeChannel == null) {
            return 0
        }
        val activeCh = activeChannel!!
        // The packed frame adds the header to the payload, e.g. a 100-byte payload packs as 108.
        val packed = NativeUtils.nativePackTunData(activeCh.channelIndex, packet, payloadLength + NativeUtils.HEADER_SIZE)
        // lastRecvTime is refreshed by VnsPacketReaderLoop whenever packets arrive.
        if (System.currentTimeMillis() - activeCh.lastRecvTime >= 30000) {
            throw RuntimeException("writePacket but lastRecvTime 30s ago")
        }

        if (activeCh.state != ChannelState.Connected) {
            throw RuntimeException("write packet but channel not connected")
        }
        return activeCh.vnsSocket.write(packed)
    }

}
