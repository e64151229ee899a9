/*
 * Drives the packet codec in NativeUtils through a channel's handshake and data exchange, checking
 * the bytes it produces and accepts. State is kept per channel index, and each test uses its own
 * index: registration must be acked before a proxy packet can be made, and the proxy must be acked
 * before tunnel data is packed. serverPacket builds the server side, with an 8-byte header of
 * channel, type, version and session id.
 */
package com.talrenia.vpnlib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class NativeUtilsTest {

    private static final NativeUtils codec = NativeUtils.INSTANCE;

    /** A server packet: channel index, type, version and session id, then the body. */
    private static ByteBuffer serverPacket(int channel, byte type, int version, int session, byte[] body) {
        // Example: channel 3, type 101, version 1, session 77 and no body give 00 03 65 01 00 00
        // 00 4D, big-endian, read from position 0.
        return ByteBuffer.wrap(ByteBuffer.allocate(8 + body.length).putShort((short) channel).put(type)
                .put((byte) version).putInt(session).put(body).array());
    }

    private static void register(int channel, int session) {
        // Type 100 sits at byte 2 and the session at bytes 4 to 7. The body is the address's four
        // bytes, then each byte array after its length byte, so {1,2} becomes 2,1,2 and {3}
        // becomes 1,3.
        byte[] reg = codec.nativeGetRegPacket(channel, new byte[]{1, 2}, new byte[]{3}, "10.254.254.1", session);
        assertEquals(100, reg[2]);
        assertEquals(session, ByteBuffer.wrap(reg).getInt(4));
        assertArrayEquals(new byte[]{10, (byte) 254, (byte) 254, 1, 2, 1, 2, 1, 3}, Arrays.copyOfRange(reg, 8, reg.length));
    }

    @Test
    public void handshakeGoesRegistrationThenProxyAndOnlyForItsOwnSession() {
        register(3, 77);
        // Before the registration ack, asking for a proxy packet throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> codec.nativeGetProxyPacket(3));
        ByteBuffer otherSession = serverPacket(3, (byte) 101, 1, 78, new byte[0]);
        // Each bad ack differs from the valid one in a single field: session 78, version 2, or
        // type 106. Each is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> codec.nativeParseRegAckPacket(3, otherSession, 8));
        ByteBuffer newerVersion = serverPacket(3, (byte) 101, 2, 77, new byte[0]);
        assertThrows(IllegalArgumentException.class, () -> codec.nativeParseRegAckPacket(3, newerVersion, 8));
        ByteBuffer wrongType = serverPacket(3, (byte) 106, 1, 77, new byte[0]);
        assertThrows(IllegalArgumentException.class, () -> codec.nativeParseRegAckPacket(3, wrongType, 8));

        // The valid ack is channel 3, type 101, version 1 and session 77; the length 8 is the
        // header alone.
        codec.nativeParseRegAckPacket(3, serverPacket(3, (byte) 101, 1, 77, new byte[0]), 8);
        byte[] proxy = codec.nativeGetProxyPacket(3);
        assertEquals(105, proxy[2]);
        // No data before the proxy ack.
        assertThrows(IllegalStateException.class, () -> codec.nativePackTunData(3, ByteBuffer.allocate(12), 12));
        // The type 106 ack for the same session unlocks nativePackTunData.
        codec.nativeParseProxyAckPacket(3, serverPacket(3, (byte) 106, 1, 77, new byte[0]), 8);
        codec.nativePackTunData(3, ByteBuffer.allocate(12), 12);
    }

    @Test
    public void keepAlivesAreNumberedAndDataIsPackedAndUnpackedInPlace() {
        register(4, 5);
        codec.nativeParseRegAckPacket(4, serverPacket(4, (byte) 101, 1, 5, new byte[0]), 8);
        codec.nativeParseProxyAckPacket(4, serverPacket(4, (byte) 106, 1, 5, new byte[0]), 8);

        // Keep-alives have type 107, a sequence number at offset 8 that starts at 0 on this
        // channel and counts up, and a long at offset 12 that does not decrease between calls.
        ByteBuffer first = ByteBuffer.wrap(codec.nativeGetKeepAlivePacket(4));
        ByteBuffer second = ByteBuffer.wrap(codec.nativeGetKeepAlivePacket(4));
        assertEquals(107, first.get(2));
        assertEquals(0, first.getInt(8));
        assertEquals(1, second.getInt(8));
        assertTrue(second.getLong(12) >= first.getLong(12));
        // The server echoes the keep-alive's body as a speed-test packet.
        byte[] body = Arrays.copyOfRange(second.array(), 8, 20);
        ByteBuffer echo = serverPacket(4, (byte) 108, 1, 5, body);
        // Length 20 is the header plus the 12-byte body, which gives back sequence 1 and the
        // timestamp; 16 cuts the body short, so the packet is refused.
        assertEquals(1, codec.nativeParseSpeedtestPacketAndGetSeq(4, echo, 20));
        assertEquals(second.getLong(12), codec.nativeParseSpeedtestPacketAndGetTimestamp(4, echo, 20));
        assertThrows(IllegalArgumentException.class, () -> codec.nativeParseSpeedtestPacketAndGetSeq(4, echo, 16));

        // The first 8 bytes are room for the header; the size passed counts them.
        ByteBuffer tun = ByteBuffer.allocate(20).put(8, (byte) 0x45).put(11, (byte) 9);
        tun.limit(12);
        // The expected bytes are 0,4 for the channel, 104 for the type, 1 for the version, 0,0,0,5
        // for the session, then payload 0x45,0,0,9 from offsets 8 to 11. Limit and size 12 leave
        // the rest of the 20-byte buffer out.
        byte[] packed = codec.nativePackTunData(4, tun, 12);
        assertArrayEquals(new byte[]{0, 4, 104, 1, 0, 0, 0, 5, 0x45, 0, 0, 9}, packed);

        ByteBuffer wan = serverPacket(4, (byte) 0x69, 1, 5, new byte[]{0x45, 7});
        // Type 0x69 with session 5 yields the body after the header. Session 6, or type 0x4B,
        // gives null instead of an exception.
        assertArrayEquals(new byte[]{0x45, 7}, codec.nativeUnpackWanData(4, wan, 10));
        assertNull(codec.nativeUnpackWanData(4, serverPacket(4, (byte) 0x69, 1, 6, new byte[]{1}), 9));
        assertNull(codec.nativeUnpackWanData(4, serverPacket(4, (byte) 0x4B, 1, 5, new byte[]{1}), 9));
    }
}
