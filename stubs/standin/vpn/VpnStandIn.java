// Stand-in for the VPN provider's servers and their CDN, which can't be had here: on this
// machine's loopback, each server port takes the tunnel protocol of
// com.talrenia.vpnlib.utils.NativeUtils over UDP and over TLS (length-prefixed), and the CDN port
// takes it as binary WebSocket messages over TLS. It answers registration, proxy and keep-alive
// (echoed as a speed-test packet), relays the UDP datagrams inside data packets to this machine's
// loopback and sends the replies back as data packets, and says FIN to proxied channels when it
// closes. Its certificate is the API stand-in's (stubs/standin/api/standin.p12).
package standin.vpn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import standin.api.ApiStandIn;

public final class VpnStandIn implements AutoCloseable {

    private static final byte REG = 100, REG_ACK = 101, DATA = 104, PROXY = 105, PROXY_ACK = 106,
            KEEP_ALIVE = 107, SPEEDTEST = 108, SERVER_DATA = 0x69, FIN = 0x66;

    /** One way back to a client: a UDP address, a TLS connection or a WebSocket. */
    private abstract static class Link {
        final Map<Short, Channel> channels = new ConcurrentHashMap<>();

        abstract void send(byte[] packet) throws IOException;
    }

    private static final class Channel {
        final int sessionId;
        boolean proxied;
        final Map<String, DatagramSocket> flows = new ConcurrentHashMap<>();

        Channel(int sessionId) {
            this.sessionId = sessionId;
        }
    }

    private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "vpn-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final List<AutoCloseable> sockets = new CopyOnWriteArrayList<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();

    private VpnStandIn(Path keyStore, int cdnPort, int[] ports) throws IOException, GeneralSecurityException {
        SSLContext tls = ApiStandIn.tls(keyStore);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int port : ports) {
            DatagramSocket udp = new DatagramSocket(new InetSocketAddress(loopback, port));
            sockets.add(udp);
            threads.execute(() -> serveUdp(udp));
            ServerSocket server = tls.getServerSocketFactory().createServerSocket(port, 50, loopback);
            sockets.add(server);
            threads.execute(() -> accept(server, false));
        }
        ServerSocket cdn = tls.getServerSocketFactory().createServerSocket(cdnPort, 50, loopback);
        sockets.add(cdn);
        threads.execute(() -> accept(cdn, true));
    }

    /** Serves the given server ports, and the CDN's WebSocket on cdnPort, on 127.0.0.1. */
    public static VpnStandIn start(Path keyStore, int cdnPort, int... ports) throws IOException, GeneralSecurityException {
        return new VpnStandIn(keyStore, cdnPort, ports);
    }

    private void serveUdp(DatagramSocket udp) {
        Map<SocketAddress, Link> clients = new ConcurrentHashMap<>();
        byte[] buffer = new byte[65535];
        try {
            while (true) {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                udp.receive(datagram);
                SocketAddress client = datagram.getSocketAddress();
                Link link = clients.computeIfAbsent(client, address -> track(new Link() {
                    @Override
                    void send(byte[] packet) throws IOException {
                        udp.send(new DatagramPacket(packet, packet.length, address));
                    }
                }));
                handle(link, Arrays.copyOf(buffer, datagram.getLength()));
            }
        } catch (IOException closed) {
            // the stand-in closed
        }
    }

    private void accept(ServerSocket server, boolean webSocket) {
        try {
            while (true) {
                Socket socket = server.accept();
                sockets.add(socket);
                threads.execute(() -> serveStream(socket, webSocket));
            }
        } catch (IOException closed) {
            // the stand-in closed
        }
    }

    private void serveStream(Socket socket, boolean webSocket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            if (webSocket) {
                upgrade(in, out);
            }
            Link link = track(new Link() {
                @Override
                synchronized void send(byte[] packet) throws IOException {
                    if (webSocket) {
                        out.write(0x82);
                        if (packet.length < 126) {
                            out.write(packet.length);
                        } else {
                            out.write(126);
                            out.writeShort(packet.length);
                        }
                    } else {
                        out.writeShort(packet.length);
                    }
                    out.write(packet);
                    out.flush();
                }
            });
            while (true) {
                byte[] packet = webSocket ? readFrame(in, link) : readLengthPrefixed(in);
                if (packet == null) {
                    return;
                }
                handle(link, packet);
            }
        } catch (IOException closed) {
            // the client or the stand-in closed
        }
    }

    private static byte[] readLengthPrefixed(DataInputStream in) throws IOException {
        byte[] packet = new byte[in.readUnsignedShort()];
        in.readFully(packet);
        return packet;
    }

    /** Answers the WebSocket handshake of the request that starts the stream. */
    private static void upgrade(InputStream in, OutputStream out) throws IOException {
        String key = null;
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c != '\n') {
                line.append((char) c);
                continue;
            }
            String header = line.toString().trim();
            line.setLength(0);
            if (header.isEmpty()) {
                break;
            }
            // Only Sec-WebSocket-Key is read here; the request line and the Upgrade, Connection
            // and Sec-WebSocket-Version headers go unchecked, where a WebSocket server that keeps
            // to the protocol refuses a handshake that lacks them.
            if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                key = header.substring(header.indexOf(':') + 1).trim();
            }
        }
        if (key == null) {
            throw new IOException("not a WebSocket request");
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** The next binary message's payload, or null once the client closes. */
    private static byte[] readFrame(DataInputStream in, Link link) throws IOException {
        while (true) {
            // The FIN bit is ignored, so the continuation frames (opcode 0) of a fragmented
            // message are skipped like text, ping and pong frames, and a ping gets no pong, where
            // a WebSocket endpoint that keeps to the protocol reassembles fragments and answers
            // each ping.
            int opcode = in.readUnsignedByte() & 0x0f;
            int second = in.readUnsignedByte();
            long length = second & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // An unmasked client frame is accepted here as it came, where the WebSocket protocol
            // has a server fail the connection on one.
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            // A close frame ends the read with no close frame sent back, where a WebSocket
            // endpoint that keeps to the protocol answers with its own close frame before the
            // connection goes.
            if (opcode == 8) {
                return null;
            }
            if (opcode == 2) {
                return payload;
            }
        }
    }

    private Link track(Link link) {
        links.add(link);
        return link;
    }

    private static byte[] packet(short channelIndex, byte type, int sessionId, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putShort(channelIndex).put(type).put((byte) 1)
                .putInt(sessionId).put(body).array();
    }

    private void handle(Link link, byte[] packet) throws IOException {
        if (packet.length < 8 || packet[3] > 1) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        short channelIndex = buffer.getShort(0);
        int sessionId = buffer.getInt(4);
        byte type = packet[2];
        if (type == REG) {
            link.channels.put(channelIndex, new Channel(sessionId));
            link.send(packet(channelIndex, REG_ACK, sessionId, new byte[0]));
            return;
        }
        Channel channel = link.channels.get(channelIndex);
        if (channel == null || channel.sessionId != sessionId) {
            return;
        }
        if (type == PROXY) {
            channel.proxied = true;
            link.send(packet(channelIndex, PROXY_ACK, sessionId, new byte[0]));
        } else if (type == KEEP_ALIVE && packet.length >= 20) {
            link.send(packet(channelIndex, SPEEDTEST, sessionId, Arrays.copyOfRange(packet, 8, 20)));
        } else if (type == DATA && channel.proxied) {
            relay(link, channelIndex, channel, Arrays.copyOfRange(packet, 8, packet.length));
        }
    }

    /** Sends the UDP datagram of an IPv4 packet to its loopback destination; others are dropped. */
    private void relay(Link link, short channelIndex, Channel channel, byte[] ip) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(ip);
        int headerLength = (ip[0] & 0x0f) * 4;
        if (ip.length < 28 || (ip[0] >> 4) != 4 || ip[9] != 17 || ip.length < headerLength + 8) {
            return;
        }
        byte[] source = Arrays.copyOfRange(ip, 12, 16);
        byte[] destination = Arrays.copyOfRange(ip, 16, 20);
        int sourcePort = buffer.getShort(headerLength) & 0xffff;
        int destinationPort = buffer.getShort(headerLength + 2) & 0xffff;
        InetAddress target = InetAddress.getByAddress(destination);
        if (!target.isLoopbackAddress()) {
            return;
        }
        String flow = Arrays.toString(source) + sourcePort + Arrays.toString(destination) + destinationPort;
        DatagramSocket socket = channel.flows.get(flow);
        if (socket == null) {
            DatagramSocket opened = new DatagramSocket();
            opened.connect(target, destinationPort);
            socket = opened;
            channel.flows.put(flow, opened);
            sockets.add(opened);
            threads.execute(() -> relayReplies(link, channelIndex, channel, opened, source, sourcePort));
        }
        byte[] payload = Arrays.copyOfRange(ip, headerLength + 8, ip.length);
        socket.send(new DatagramPacket(payload, payload.length));
    }

    /** Wraps each reply from the loopback in IPv4 and UDP headers back to the tunnel's sender. */
    private void relayReplies(Link link, short channelIndex, Channel channel, DatagramSocket socket,
                              byte[] client, int clientPort) {
        byte[] buffer = new byte[65507];
        try {
            while (true) {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                socket.receive(datagram);
                int length = 28 + datagram.getLength();
                ByteBuffer ip = ByteBuffer.allocate(length);
                ip.put((byte) 0x45).put((byte) 0).putShort((short) length).putInt(0x4000)
                        .put((byte) 64).put((byte) 17).putShort((short) 0)
                        .put(datagram.getAddress().getAddress()).put(client);
                ip.putShort(10, checksum(ip.array()));
                ip.putShort((short) datagram.getPort()).putShort((short) clientPort)
                        .putShort((short) (8 + datagram.getLength())).putShort((short) 0)
                        .put(buffer, 0, datagram.getLength());
                link.send(packet(channelIndex, SERVER_DATA, channel.sessionId, ip.array()));
            }
        } catch (IOException closed) {
            // the stand-in closed
        }
    }

    /** The IPv4 header checksum of the first 20 bytes. */
    private static short checksum(byte[] header) {
        int sum = 0;
        for (int i = 0; i < 20; i += 2) {
            sum += ((header[i] & 0xff) << 8) | (header[i + 1] & 0xff);
        }
        while ((sum >> 16) != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        return (short) ~sum;
    }

    /** Says FIN to every proxied channel, then closes. */
    @Override
    public void close() {
        for (Link link : links) {
            for (Map.Entry<Short, Channel> entry : new ArrayList<>(link.channels.entrySet())) {
                if (entry.getValue().proxied) {
                    try {
                        link.send(packet(entry.getKey(), FIN, entry.getValue().sessionId, new byte[0]));
                    } catch (IOException ignored) {
                        // gone already
                    }
                }
            }
        }
        for (AutoCloseable socket : sockets) {
            try {
                socket.close();
            } catch (Exception ignored) {
                // closed already
            }
        }
        threads.shutdownNow();
    }
}
