/*
 * Sends each packet as one datagram on a connected UDP socket and reads replies on an IO coroutine
 * until the socket closes. Connecting at construction fixes the peer, so write needs no address
 * and receive takes datagrams only from that server.
 */
package vpn.socket

import android.net.VpnService
import app.vns.VpnServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** One packet per datagram to the server's UDP port. */
class UdpVnsSocket(server: VpnServer) : VnsSocket(ChannelInfo.UDP, server) {

    private val socket = DatagramSocket().apply { connect(InetSocketAddress(server.host, server.port)) }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            val buffer = ByteArray(65535)
            try {
                while (!socket.isClosed) {
                    val datagram = DatagramPacket(buffer, buffer.size)
                    socket.receive(datagram)
                    // copyOf trims to the datagram's length and gives each packet its own array,
                    // because buffer is reused by the next receive.
                    addReceivePacket(ByteBuffer.wrap(buffer.copyOf(datagram.length)))
                }
            } catch (ignored: Exception) {
                // closed
            }
        }
    }

    override fun attachVpnService(vpnService: VpnService) {
        vpnService.protect(socket)
    }

    override fun write(packet: ByteArray): Int {
        socket.send(DatagramPacket(packet, packet.size))
        return packet.size
    }

    /** A datagram socket is ready at once. */
    override suspend fun pause(duration: Long) {
    }

    override fun close() {
        socket.close()
    }
}
