/*
 * Connects one channel to a VPN server, registers it, scores its speed, and then hands received
 * packets to callers. connectAndTestSpeedAndRegister creates the socket and sends a registration
 * packet built from hex keys. It then reads replies until the timeout: a registration ack triggers
 * a proxy request, speed-test acks add penalties to quality, and a proxy ack marks the channel
 * Connected and can start a keepalive. readPackets works only after that point, and drains
 * pendingPackets on Dispatchers.Main. close and readPackets rely on the socket and state that the
 * connect call sets up first.
 */
package app.vns

import app.log.LogFacade
import app.util.SpeedTestCounter
import com.talrenia.vpnlib.utils.NativeUtils
import java.nio.ByteBuffer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import vpn.socket.ChannelInfo
import vpn.socket.VnsSocket
import vpn.socket.VnsSocketFactory

class VnsChannel(
    val channelIndex: Int,
    val config: VpnServer,
    val info: ChannelInfo
) {

    enum class ChannelState { None, Connecting, Connected, Registered, Closed }

    /**
     * Assigned only in connectAndTestSpeedAndRegister; if close runs before that, the
     * uninitialized-property error is swallowed by its catch.
     */
    lateinit var vnsSocket: VnsSocket
    /**
     * Penalty total from the speed test: round-trip milliseconds, plus 1000 per out-of-order ack,
     * plus 2000 per missing ack out of 10.
     */
    private var quality = 0
    var state = ChannelState.None

    /**
     * readPackets reads and clears this list only inside Dispatchers.Main.
     */
    val pendingPackets = mutableListOf<ByteBuffer>()
    /**
     * Refreshed on every non-empty batch during connect; readPackets refuses to run once 30 s pass
     * without an update.
     */
    var lastRecvTime = System.currentTimeMillis()

    fun close() {
        state = ChannelState.Closed
        try {
            LogFacade.debug("VnsChannel $info ${config.name} Closed")
            vnsSocket.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Worked example: 8 acks with 400 ms total round trip and one out of order gives 400 + 1000 +
     * (10 - 8) * 2000 = 5400. A failure before any ack leaves 20000 plus whatever was added.
     */
    suspend fun connectAndTestSpeedAndRegister(timeout: Long, keepalive: Boolean) {
        var stAckReceiveCount = 0
        val startTime = System.currentTimeMillis()
        try {
            vnsSocket = VnsSocketFactory.create(config, info)
            withTimeout(timeout) {
                vnsSocket.pause(timeout)

                // Each pair of hex digits becomes one byte, so "0aFF" yields 0x0A, 0xFF. Odd or
                // non-hex input throws, and the outer catch logs it.
                val localKey = config.localKey.chunked(2).map { it.uppercase(Locale.getDefault()).toInt(16).toByte() }
                    .toByteArray()
                val remoteKey = config.remoteKey.chunked(2).map { it.uppercase(Locale.getDefault()).toInt(16).toByte() }
                    .toByteArray()

                vnsSocket.write(
                    NativeUtils.nativeGetRegPacket(
                        channelIndex,
                        localKey,
                        remoteKey,
                        "10.254.254.1",
                        config.sessionId
                    )
                )
                // If the registration write used up the whole budget, skip reading entirely.
                if (System.currentTimeMillis() - startTime > timeout) {
                    return@withTimeout
                }

                packetLoop@ while (true) {
                    val packets = vnsSocket.readPackets(100)
                    if (packets.isNotEmpty()) {
                        lastRecvTime = System.currentTimeMillis()
                        for (buffer in packets) {
                            val size = buffer.limit()
                            // Absolute gets ignore the buffer position: byte 3 above 1 drops the
                            // packet, and byte 2 selects the packet type.
                            if (buffer[3] > 1) {
                                continue
                            }
                            when (buffer[2]) {
                                NativeUtils.TYPE_REG_ACK -> {
                                    // Registration ack leads straight to the proxy request; its
                                    // proxy ack arrives later in this same loop.
                                    NativeUtils.nativeParseRegAckPacket(channelIndex, buffer, size)
                                    vnsSocket.write(NativeUtils.nativeGetProxyPacket(channelIndex))
                                }

                                NativeUtils.TYPE_SPEEDTEST -> {
                                    try {
                                        val seq = NativeUtils.nativeParseSpeedtestPacketAndGetSeq(channelIndex, buffer, size)
                                        val ts = NativeUtils.nativeParseSpeedtestPacketAndGetTimestamp(channelIndex, buffer, size)
                                        // Round trip in ms adds to the score; an out-of-order ack costs 1000 more
                                        quality += ((System.nanoTime() - ts) / 1000000).toInt()
                                        // Compared with the count of acks already handled, so the
                                        // first ack must carry seq 0, the second seq 1, and so on.
                                        if (seq != stAckReceiveCount) {
                                            quality += 1000
                                            LogFacade.debug(
                                                "VnsChannel VPT_N2S_SPEEDTEST seq incorrect $info ${config.name}  " +
                                                        " $size seq=$seq stAckReceiveCount=$stAckReceiveCount timestamp=$ts span=${System.nanoTime() - ts} quality=$quality"
                                            )
                                        } else {
                                            LogFacade.debug(
                                                "VnsChannel VPT_N2S_SPEEDTEST $info ${config.name}  " +
                                                        " $size seq=$seq stAckReceiveCount=$stAckReceiveCount timestamp=$ts span=${System.nanoTime() - ts} quality=$quality"
                                            )
                                        }
                                        // Counts out-of-order acks too; a parse exception skips
                                        // the increment, so that ack also counts as missing.
                                        stAckReceiveCount++
                                    } catch (ignored: Throwable) {


                                    }
                                }

                                NativeUtils.TYPE_PROXY_ACK -> {
                                    NativeUtils.nativeParseProxyAckPacket(channelIndex, buffer, size)
                                    state = ChannelState.Connected
                                    if (keepalive) {
                                        val counter = SpeedTestCounter()
                                        // Runs in GlobalScope, so it keeps going after withTimeout
                                        // ends this call.
                                        GlobalScope.launch {
                                            runKeepAlive(10, this@VnsChannel, counter)
                                        }
                                    }
                                }

                                else -> {
                                    LogFacade.debug("doSpeedTest VnsChannel $info ${config.name} vns unknown packet")
                                }
                            }
                        }
                    }
                    // Even after reaching Connected the loop keeps reading until the timeout, so
                    // every speed-test ack can be scored.
                    if (System.currentTimeMillis() - startTime > timeout) {
                        break@packetLoop
                    }
                }
            }
        } catch (t: Throwable) {
            // Timeout cancellation from withTimeout also lands here before the missing-ack penalty
            // is applied.
            LogFacade.errorWithCause(t, "VnsChannel $info $state ${config.name}")
        }
        // Each of the 10 expected speed-test acks that never arrived costs 2000
        quality = (10 - stAckReceiveCount) * 2000 + quality
    }

    suspend fun readPackets(timeout: Long): List<ByteBuffer> {
        val receivePackets = mutableListOf<ByteBuffer>()

        if (state != ChannelState.Connected) {
            throw RuntimeException("read packet but channel not connected")
        }

        if(System.currentTimeMillis()-lastRecvTime>=30000L) {
            throw RuntimeException("readPacket but lastRecvTime 30s ago")
        }

        val startTime = System.currentTimeMillis()
        var ready = false
        // Polls every 20 ms; the while check and withTimeoutOrNull both bound the wait to timeout.
        withTimeoutOrNull(timeout) {
            while (System.currentTimeMillis() - startTime <= timeout) {
                withContext(Dispatchers.Main) {
                    if (pendingPackets.size > 0) {
                        ready = true
                    } else {
                        delay(20)
                    }
                }
                if (ready) {
                    break
                }
            }
        }
        if (!ready) {
            return receivePackets
        }
        // Copy and clear happen in one Main-dispatched block, so a packet cannot be copied twice.
        withContext(Dispatchers.Main) {
            receivePackets.addAll(pendingPackets)
            pendingPackets.clear()
        }

        return receivePackets
    }

    fun getQuality():Int{
        // Scores of 10 or less, such as the initial 0 before any connect, are reported as 999999.
        if(quality<=10){
            return 999999
        }
        return quality
    }

}
