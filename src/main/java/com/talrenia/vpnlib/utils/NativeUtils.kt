package com.talrenia.vpnlib.utils

import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * The tunnel's packet codec. Every packet starts with an 8-byte header: the channel index (2 bytes),
 * the packet type, the protocol version (1; readers drop packets above 1) and the session id
 * (4 bytes), all big-endian. Each channel index keeps the session that its registration packet
 * opened.
 *
 * Client to server: registration 100 (tunnel address, local key, remote key), proxy 105,
 * keep-alive 107 (sequence number and System.nanoTime(), which the server echoes back in a speed
 * test packet) and data 104 (one IP packet). Server to client: registration ack 101, proxy ack 106,
 * speed test 108, keep-alive 'K', data 'i' and FIN 'f'.
 */
object NativeUtils {

    /**
     * The header is channel index at bytes 0-1, type at 2, version at 3 and session id at 4-7, so
     * every body starts at offset 8.
     */
    const val HEADER_SIZE = 8
    const val VERSION: Byte = 1

    const val TYPE_REG: Byte = 100
    const val TYPE_REG_ACK: Byte = 101
    const val TYPE_DATA: Byte = 104
    const val TYPE_PROXY: Byte = 105
    const val TYPE_PROXY_ACK: Byte = 106
    const val TYPE_KEEP_ALIVE: Byte = 107
    const val TYPE_SPEEDTEST: Byte = 108
    const val TYPE_SERVER_KEEP_ALIVE: Byte = 0x4B
    const val TYPE_SERVER_DATA: Byte = 0x69
    const val TYPE_FIN: Byte = 0x66

    private class Session(val sessionId: Int) {
        var registered = false
        var proxied = false
        var keepAliveSeq = 0
    }

    /**
     * Keyed by channel index. A later registration on the same channel replaces the session, so
     * packets with the old session id then fail checkHeader.
     */
    private val sessions = HashMap<Int, Session>()

    private fun session(channelIndex: Int): Session =
        synchronized(sessions) { sessions[channelIndex] } ?: throw IllegalStateException("channel $channelIndex not registered")

    private fun header(buffer: ByteBuffer, channelIndex: Int, type: Byte, sessionId: Int) {
        // These puts are absolute and leave the position alone. The channel index keeps only its
        // low 16 bits, so channel 65536 is written as 0.
        buffer.putShort(0, channelIndex.toShort()).put(2, type).put(3, VERSION).putInt(4, sessionId)
    }

    private fun packet(channelIndex: Int, type: Byte, bodySize: Int = 0): ByteBuffer {
        val buffer = ByteBuffer.allocate(HEADER_SIZE + bodySize)
        header(buffer, channelIndex, type, session(channelIndex).sessionId)
        // Body writes are relative and start right after the header.
        buffer.position(HEADER_SIZE)
        return buffer
    }

    /** Checks the header of a received packet of the given size against the channel's session. */
    private fun checkHeader(channelIndex: Int, buffer: ByteBuffer, size: Int, type: Byte, bodySize: Int): Session {
        val session = session(channelIndex)
        // The size must cover the header and the expected body but not go past the limit. A speed
        // test packet, for example, needs at least 8 + 12 = 20 bytes.
        require(size >= HEADER_SIZE + bodySize && size <= buffer.limit()) { "packet of $size bytes too short" }
        require(buffer.get(2) == type) { "packet type ${buffer.get(2)} is not $type" }
        require(buffer.get(3) <= VERSION) { "unknown version ${buffer.get(3)}" }
        require(buffer.getInt(4) == session.sessionId) { "packet of another session" }
        return session
    }

    /** Opens a new session on the channel and returns its registration packet. */
    fun nativeGetRegPacket(channelIndex: Int, localKey: ByteArray, remoteKey: ByteArray, tunnelAddress: String, sessionId: Int): ByteArray {
        // The session is stored before packet() runs, because packet() looks the session up. The
        // new session starts neither registered nor proxied.
        synchronized(sessions) { sessions[channelIndex] = Session(sessionId) }
        val address = InetAddress.getByName(tunnelAddress).address
        val buffer = packet(channelIndex, TYPE_REG, address.size + 2 + localKey.size + remoteKey.size)
        // Each key is preceded by its length as one byte. An IPv4 address (4 bytes) and two
        // 32-byte keys make a body of 4 + 2 + 64 = 70 bytes, so the packet is 78 bytes.
        buffer.put(address).put(localKey.size.toByte()).put(localKey).put(remoteKey.size.toByte()).put(remoteKey)
        return buffer.array()
    }

    fun nativeParseRegAckPacket(channelIndex: Int, buffer: ByteBuffer, size: Int) {
        checkHeader(channelIndex, buffer, size, TYPE_REG_ACK, 0).registered = true
    }

    /** The request to start forwarding; only a registered channel may send it. */
    fun nativeGetProxyPacket(channelIndex: Int): ByteArray {
        check(session(channelIndex).registered) { "channel $channelIndex not registered" }
        return packet(channelIndex, TYPE_PROXY).array()
    }

    fun nativeParseProxyAckPacket(channelIndex: Int, buffer: ByteBuffer, size: Int) {
        val session = checkHeader(channelIndex, buffer, size, TYPE_PROXY_ACK, 0)
        check(session.registered) { "proxy ack before registration" }
        session.proxied = true
    }

    fun nativeParseSpeedtestPacketAndGetSeq(channelIndex: Int, buffer: ByteBuffer, size: Int): Int =
        checkHeader(channelIndex, buffer, size, TYPE_SPEEDTEST, 12).let { buffer.getInt(HEADER_SIZE) }

    fun nativeParseSpeedtestPacketAndGetTimestamp(channelIndex: Int, buffer: ByteBuffer, size: Int): Long =
        checkHeader(channelIndex, buffer, size, TYPE_SPEEDTEST, 12).let { buffer.getLong(HEADER_SIZE + 4) }

    /** A keep-alive with the next sequence number and the time now, for the server to echo. */
    fun nativeGetKeepAlivePacket(channelIndex: Int): ByteArray {
        val session = session(channelIndex)
        val buffer = packet(channelIndex, TYPE_KEEP_ALIVE, 12)
        // The increment runs under the session's lock, so concurrent keep-alives get distinct
        // numbers. The first number is 0.
        buffer.putInt(synchronized(session) { session.keepAliveSeq++ }).putLong(System.nanoTime())
        return buffer.array()
    }

    /**
     * Packs the first [length] bytes of [data], whose first 8 bytes are free room for the header,
     * into a data packet; only a proxied channel may send data.
     */
    fun nativePackTunData(channelIndex: Int, data: ByteBuffer, length: Int): ByteArray {
        check(session(channelIndex).proxied) { "channel $channelIndex not proxied" }
        require(length in HEADER_SIZE..data.limit()) { "bad length $length" }
        val packed = ByteArray(length)
        // The copy goes through a duplicate, so the caller's buffer keeps its position. It always
        // copies from index 0, whatever that position is.
        data.duplicate().apply { position(0) }.get(packed)
        val buffer = ByteBuffer.wrap(packed)
        // Only the copy's first 8 bytes are overwritten; data itself is left unchanged.
        header(buffer, channelIndex, TYPE_DATA, session(channelIndex).sessionId)
        return packed
    }

    /** The IP packet inside a server data packet, or null if the packet is not one of this session. */
    fun nativeUnpackWanData(channelIndex: Int, buffer: ByteBuffer, size: Int): ByteArray? {
        return try {
            checkHeader(channelIndex, buffer, size, TYPE_SERVER_DATA, 0)
            ByteArray(size - HEADER_SIZE).also { buffer.duplicate().apply { position(HEADER_SIZE) }.get(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
