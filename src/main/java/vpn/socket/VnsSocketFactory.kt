package vpn.socket

import app.vns.VpnServer

/** Makes the transport socket that a channel uses to reach its server. */
object VnsSocketFactory {
    fun create(server: VpnServer, info: ChannelInfo): VnsSocket = when (info) {
        ChannelInfo.UDP -> UdpVnsSocket(server)
        ChannelInfo.TLS -> TlsVnsSocket(server)
        ChannelInfo.CLOUDFLARE -> CloudflareVnsSocket(server)
        // NONE has no transport, so callers must settle on another kind before asking for a
        // socket.
        ChannelInfo.NONE -> throw IllegalArgumentException("no transport")
    }
}
