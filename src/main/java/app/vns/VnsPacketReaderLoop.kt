/*
 * Runs the receive side of one chosen channel. It reads frames from the channel's socket until the
 * channel stops being Connected, answers server keepalives, and queues unpacked server data on
 * pendingPackets. It marks the channel Closed on FIN, on error or on exit. lastRecvTime is shared
 * with VnsMultipleChannel.writePacket, which refuses writes once it is 30 s old.
 */
package app.vns

import android.util.Log
import app.log.LogFacade
import app.vns.VnsChannel.ChannelState
import com.talrenia.vpnlib.utils.NativeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

class VnsPacketReaderLoop(private val channel: VnsChannel) {
    suspend fun run() {
        try {
            LogFacade.logger.log(Log.WARN, null, "vnsPacketReaderLoop start...")
            var lastKeepAliveTime = 0L
            // Restarts the silence clock, so the 30 s timeout counts from the loop's start.
            channel.lastRecvTime = System.currentTimeMillis()
            while (true) {
                if (channel.state != ChannelState.Connected) {
                    LogFacade.logger.log(Log.WARN, null, "vnsPacketReaderLoop exiting...")
                    break
                }
                val socket = channel.vnsSocket
                val packets = socket.readPackets(1000)
                // Each read waits up to 1000 ms. After 30 s with no packets this throws, the catch
                // logs it, and finally closes the channel.
                if (System.currentTimeMillis() - channel.lastRecvTime >= 30000) {
                    throw RuntimeException("wanReaderDeferred read Timeout")
                }
                if (packets.isNotEmpty()) {
                    channel.lastRecvTime = System.currentTimeMillis()
                } else {
                    // After 10 s of silence, a keepalive goes out at most every 8 s.
                    // lastKeepAliveTime starts at 0, so the first one is sent at once: e.g. at 10
                    // s and 18 s, then 26 s, then the 30 s timeout.
                    if (System.currentTimeMillis() - channel.lastRecvTime >= 10000
                        && System.currentTimeMillis() - lastKeepAliveTime >= 8000
                    ) {
                        socket.write(NativeUtils.nativeGetKeepAlivePacket(channel.channelIndex))
                        lastKeepAliveTime = System.currentTimeMillis()
                    }
                    continue
                }
                for (packet in packets) {
                    val packetLength = packet.limit()
                    // Byte 2 of each frame holds the type and byte 3 a flag; frames whose flag is
                    // above 1 are skipped.
                    val packetType = packet.get(2).toInt()
                    val needClose = packet.get(3).toInt()
                    if (needClose > 1) {
                        continue
                    }
                    when (packetType) {
                        NativeUtils.TYPE_SERVER_KEEP_ALIVE.toInt() -> {
                            socket.write(NativeUtils.nativeGetKeepAlivePacket(channel.channelIndex))
                        }

                        NativeUtils.TYPE_SERVER_DATA.toInt() -> {
                            val res =
                                NativeUtils.nativeUnpackWanData(
                                    channel.channelIndex,
                                    packet,
                                    packetLength
                                )
                            if (res != null) {
                                // Each append runs on the Main dispatcher, so pendingPackets is
                                // only added to from the main thread.
                                withContext(Dispatchers.Main) {
                                    channel.pendingPackets.add(ByteBuffer.wrap(res))
                                }
                            }
                        }

                        NativeUtils.TYPE_FIN.toInt() -> {
                            // The rest of this batch is still handled; the loop exits at the next
                            // state check.
                            channel.state = ChannelState.Closed
                        }
                    }//end when
                }//end for

            }//end while
        } catch (e: Throwable) {
            LogFacade.errorWithCause(e, "vnsPacketReaderLoop")
        } finally {
            // Runs on every exit path, so writePacket throws for this channel afterwards.
            channel.state = ChannelState.Closed
        }
    }
}
