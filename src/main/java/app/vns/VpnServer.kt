package app.vns

/**
 * One VPN server as the channels reach it: its address, the keys and session of its registration,
 * and the CDN domain that puts it behind the CLOUDFLARE transport when not empty.
 */
class VpnServer(
    val name: String = "",
    val host: String = "",
    val port: Int = 0,
    val localKey: String = "",
    val remoteKey: String = "",
    val sessionId: Int = 0,
    val cdnDomain: String = ""
)
