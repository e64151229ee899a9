package vpn.socket

import android.net.VpnService
import app.vns.VpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.ByteBuffer

abstract class VnsSocket(
    protected val info: ChannelInfo,
    protected val server: VpnServer
) {
    private val receivedPackets = ArrayList<ByteBuffer>()

    private val packetChannel : Channel<Int> = Channel(Channel.CONFLATED)

    // adds the packet on the main thread and signals a reader waiting in readPackets
    suspend fun addReceivePacket(packet: ByteBuffer) {
        // The list is only touched on the main thread so readers and writers do not race.
        withContext(Dispatchers.Main) {
            receivedPackets.add(packet)
            // The conflated channel keeps one signal for a reader that has not yet suspended in
            // receive, so a packet added after its list check still wakes it.
            packetChannel.trySend(0)
        }
    }

    suspend fun readPackets(timeOutMs: Long): List<ByteBuffer> {
        val result : MutableList<ByteBuffer> = mutableListOf()
        // Returns an empty list if no packet arrives before the timeout.
        withTimeoutOrNull(timeOutMs) {
            while (receivedPackets.isEmpty()) {
                // waiting for packet channel
                packetChannel.receive()
            }
        }
        if (receivedPackets.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                result.addAll(receivedPackets)
                receivedPackets.clear()
            }
        }

        return result
    }

    abstract fun attachVpnService(vpnService: VpnService)

    abstract fun write(packet: ByteArray): Int

    abstract suspend fun pause(duration: Long)

    abstract fun close()

}
