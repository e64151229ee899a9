// Stand-in for the tunnel device (not the app's code): what VpnService.Builder.establish() hands
// the service under Robolectric. The service's end is a UDP socket on the loopback, connected to
// a peer socket that a test writes IP packets into and reads the tunnel's replies from, one packet
// per datagram as a TUN device gives them.
package standin.tun;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;

public final class TunDevice extends ParcelFileDescriptor {

    private final DatagramChannel device;
    private final DatagramChannel peer;
    private volatile boolean closed;

    private TunDevice(DatagramChannel device, DatagramChannel peer) throws FileNotFoundException {
        super(ParcelFileDescriptor.open(new File("/dev/null"), MODE_READ_WRITE));
        this.device = device;
        this.peer = peer;
    }

    static TunDevice open() throws IOException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        DatagramChannel device = DatagramChannel.open().bind(loopback);
        DatagramChannel peer = DatagramChannel.open().bind(loopback);
        device.connect(peer.getLocalAddress());
        peer.connect(device.getLocalAddress());
        return new TunDevice(device, peer);
    }

    /** The service's end (the JDK's socket descriptor; the build exports sun.nio.ch for it). */
    @Override
    public FileDescriptor getFileDescriptor() {
        try {
            return (FileDescriptor) Class.forName("sun.nio.ch.SelChImpl").getMethod("getFD").invoke(device);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the device. A read that is waiting has to come back, as the kernel makes it do: one
     * byte (the JDK sends no empty datagram) wakes it, then the descriptor goes.
     */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        // Returns before anything closes: the sockets go about 400 ms later on a daemon thread,
        // where ParcelFileDescriptor.close closes its descriptor before returning.
        Thread closer = new Thread(() -> {
            try {
                Thread.sleep(200);
                peer.write(ByteBuffer.allocate(1));
                Thread.sleep(200);
                device.close();
                peer.close();
            } catch (IOException | InterruptedException ignored) {
                // already closed
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    public boolean isClosed() {
        return closed;
    }

    /** Writes one IP packet into the tunnel, as an app on the device sends it. */
    public void write(byte[] packet) throws IOException {
        peer.write(ByteBuffer.wrap(packet));
    }

    /** The next IP packet out of the tunnel, or null if none comes within the timeout. */
    public byte[] read(int timeoutMs) throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
        peer.socket().setSoTimeout(timeoutMs);
        try {
            peer.socket().receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }
}
