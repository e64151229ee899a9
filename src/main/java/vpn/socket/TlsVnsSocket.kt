package vpn.socket

import android.net.VpnService
import app.vns.VpnServer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Packets over TLS on TCP to the server's port, each one after its length in 2 bytes. The
 * connection is made in the background; pause waits for it.
 */
class TlsVnsSocket(server: VpnServer) : VnsSocket(ChannelInfo.TLS, server) {

    /**
     * The plain socket exists from construction so attachVpnService can protect it; it is
     * connected in the background and then wrapped in TLS.
     */
    private val socket = Socket()
    private val ready = CompletableDeferred<DataOutputStream>()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The connect gives up after 10000 ms, and the failure then reaches the catch
                // below.
                socket.connect(InetSocketAddress(server.host, server.port), 10000)
                val tls = (SSLSocketFactory.getDefault() as SSLSocketFactory)
                    .createSocket(socket, server.host, server.port, true) as SSLSocket
                tls.startHandshake()
                // The stream is handed out before the read loop starts, so writes can go out while
                // the loop blocks on reads.
                ready.complete(DataOutputStream(tls.outputStream.buffered()))
                val input = DataInputStream(tls.inputStream.buffered())
                while (true) {
                    // The length is an unsigned 16-bit prefix, so one packet holds at most 65535
                    // bytes.
                    val packet = ByteArray(input.readUnsignedShort())
                    input.readFully(packet)
                    addReceivePacket(ByteBuffer.wrap(packet))
                }
            } catch (e: Exception) {
                // A failed connect, a failed handshake, a dropped connection and close all end
                // here. Once ready holds the stream, this call leaves it as it is.
                ready.completeExceptionally(e)
                close()
            }
        }
    }

    override fun attachVpnService(vpnService: VpnService) {
        vpnService.protect(socket)
    }

    /** Writes one packet, or nothing while the connection is not up. */
    override fun write(packet: ByteArray): Int {
        // Returns 0 and sends nothing while connecting, or after the connection failed.
        val output = if (ready.isCompleted && ready.getCompletionExceptionOrNull() == null) ready.getCompleted() else return 0
        // The lock keeps one packet's length and body together when two callers write at once.
        synchronized(output) {
            output.writeShort(packet.size)
            output.write(packet)
            output.flush()
        }
        return packet.size
    }

    /** Waits until the connection is up, at most [duration] ms. */
    override suspend fun pause(duration: Long) {
        // Returns without error on timeout. If the connection failed first, await rethrows that
        // failure.
        withTimeoutOrNull(duration) { ready.await() }
    }

    override fun close() {
        socket.close()
    }
}
