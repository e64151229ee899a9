package vpn.socket

/**
 * The transport a channel uses; NONE while no channel is up.
 */
enum class ChannelInfo {
    NONE,
    UDP,
    TLS,
    /**
     * Packets go over a WebSocket through the CDN, as CloudflareVnsSocket sends them.
     */
    CLOUDFLARE
}
