/*
 * Carries tunnel packets over one OkHttp WebSocket: each outgoing packet is one binary message,
 * and each incoming binary message goes to addReceivePacket. The connection starts as soon as the
 * object is built. The listener completes ready when the socket opens, or fails it on error, and
 * pause waits on ready. A wrapping socket factory records each socket the client makes through it,
 * so attachVpnService can protect the sockets recorded up to the moment it is called.
 */
package vpn.socket

import android.net.VpnService
import app.vns.VpnServer
import java.net.InetAddress
import java.net.Socket
import java.nio.ByteBuffer
import javax.net.SocketFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Packets as binary WebSocket messages to wss://cdnDomain/vns, which the CDN hands on to the
 * server that the host and port parameters name.
 */
class CloudflareVnsSocket(server: VpnServer) : VnsSocket(ChannelInfo.CLOUDFLARE, server) {

    /**
     * Completed by whichever of onOpen or onFailure comes first; a later complete call on an
     * already completed deferred has no effect.
     */
    private val ready = CompletableDeferred<Unit>()

    /** The sockets that OkHttp opens for this WebSocket, to protect from the tunnel. */
    private val sockets = ArrayList<Socket>()
    /**
     * Wraps the default factory so every socket it creates is added to sockets, under the same
     * lock that attachVpnService takes while iterating.
     */
    private val socketFactory = object : SocketFactory() {
        val base: SocketFactory = getDefault()
        fun keep(socket: Socket) = socket.also { synchronized(sockets) { sockets.add(it) } }
        override fun createSocket() = keep(base.createSocket())
        override fun createSocket(host: String, port: Int) = keep(base.createSocket(host, port))
        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
            keep(base.createSocket(host, port, localHost, localPort))
        override fun createSocket(host: InetAddress, port: Int) = keep(base.createSocket(host, port))
        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) =
            keep(base.createSocket(address, port, localAddress, localPort))
    }

    /**
     * newBuilder shares the companion client's pool and dispatcher and swaps in only the recording
     * factory.
     */
    private val webSocket: WebSocket = client.newBuilder().socketFactory(socketFactory).build().newWebSocket(
        Request.Builder().url("wss://${server.cdnDomain}/vns?host=${server.host}&port=${server.port}").build(),
        object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                ready.complete(Unit)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // runBlocking holds OkHttp's reader thread until the suspending addReceivePacket
                // returns, so messages are handed on in arrival order.
                runBlocking { addReceivePacket(ByteBuffer.wrap(bytes.toByteArray())) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                ready.completeExceptionally(t)
            }
        })

    override fun attachVpnService(vpnService: VpnService) {
        synchronized(sockets) { sockets.forEach { vpnService.protect(it) } }
    }

    /**
     * send returns false when the message cannot be queued, such as after cancel or with a full
     * outgoing buffer, and 0 then reports that nothing was written.
     */
    override fun write(packet: ByteArray): Int = if (webSocket.send(packet.toByteString())) packet.size else 0

    /** Waits until the WebSocket is open, at most [duration] ms. */
    override suspend fun pause(duration: Long) {
        // Returns after duration ms even if the socket never opens; a failure makes await throw,
        // and withTimeoutOrNull passes that on.
        withTimeoutOrNull(duration) { ready.await() }
    }

    override fun close() {
        // cancel drops any queued messages at once, unlike a close handshake.
        webSocket.cancel()
    }

    private companion object {
        val client = OkHttpClient()
    }
}
