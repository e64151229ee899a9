/*
 * Runs the VPN path end to end in Robolectric. ApiStandIn serves the server list on port 18443 and
 * VpnStandIn listens on 18444 and 18460 to 18462. The app connects through an AlpsVpnService built
 * by hand from the intent that the connect tap starts, and ShadowTunBuilder records the tunnel
 * settings and exposes the TunDevice that packets pass through. Tests wait on
 * VpnController.stateLiveData for Connected and Stopped, and check that stopping the service, or
 * closing the servers, closes the device. Preferences and the server list come first, then the
 * activity, then connect.
 */
package com.xz.styx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.repo.MainRepo;
import app.prefs.AppPrefs;
import app.vpn.VpnController;
import app.vpn.model.VpnState;

import com.talrenia.vpnlib.service.AlpsVpnService;
import com.xz.styx.v.activity.SecActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import standin.api.ApiStandIn;
import standin.tun.ShadowTunBuilder;
import standin.tun.TunDevice;
import standin.vpn.VpnStandIn;

@RunWith(RobolectricTestRunner.class)
public class VpnTunnelTest {

    @Rule
    public final AppRule app = new AppRule();

    /** An IPv4 packet with a UDP datagram, as an app on the device sends it into the tunnel. */
    static byte[] udpPacket(int sourcePort, int destinationPort, byte[] payload) throws Exception {
        // 28 bytes is a 20-byte IPv4 header without options plus an 8-byte UDP header; for the
        // 4-byte ping the total length is 32 and the UDP length 12.
        ByteBuffer ip = ByteBuffer.allocate(28 + payload.length);
        ip.put((byte) 0x45).put((byte) 0).putShort((short) ip.capacity()).putInt(0).put((byte) 64).put((byte) 17)
                .putShort((short) 0).put(InetAddress.getByName("10.254.254.1").getAddress())
                .put(InetAddress.getLoopbackAddress().getAddress())
                .putShort((short) sourcePort).putShort((short) destinationPort)
                .putShort((short) (8 + payload.length)).putShort((short) 0).put(payload);
        return ip.array();
    }

    /** A UDP echo on the loopback, answering each datagram with its own bytes. */
    static DatagramSocket echo() throws Exception {
        // Port 0 picks a free port, which callers read with getLocalPort.
        DatagramSocket echo = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    // receive sets the packet's address to the sender's, so sending the same
                    // packet returns the bytes to where they came from.
                    echo.receive(packet);
                    echo.send(packet);
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // As a daemon thread, the loop, which ends only when closing the socket makes receive
        // throw, cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return echo;
    }

    private static ApiStandIn api() throws Exception {
        return ApiStandIn.start(18443, Paths.get("stubs/standin/api/data.json"), Paths.get("stubs/standin/api/standin.p12"));
    }

    private static VpnStandIn vpnServers() throws Exception {
        return VpnStandIn.start(Paths.get("stubs/standin/api/standin.p12"), 18444, 18460, 18461, 18462);
    }

    /** The app's start loads the server list from the API. */
    private static void loadServerList() {
        // commit writes before it returns, so the API host and country de are set before the wait
        // starts polling.
        AppPrefs.sharedPreferences.edit().putStringSet("api_host_names", new HashSet<>(Collections.singleton("127.0.0.1:18443")))
                .putString("selected_vpn_country", "de").commit();
        Waits.until("the server list", Duration.ofMillis(200), () -> MainRepo.INSTANCE.getServerList().getValue() != null);
    }

    private SecActivity startWithServerList() {
        loadServerList();
        return app.start();
    }

    /** Taps connect and runs the service that the tap starts, until it is connected. */
    private static ServiceController<AlpsVpnService> connect(SecActivity activity) {
        activity.findViewById(R.id.connect_btn).performClick();
        // Robolectric only records started services, so the AUTO_CONNECT intent is taken from that
        // record and the service is created and started with it by hand.
        Intent connect = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
        ServiceController<AlpsVpnService> service = Robolectric.buildService(AlpsVpnService.class, connect).create().startCommand(0, 1);
        Waits.until("Connected", () -> VpnController.stateLiveData.getValue().state == VpnState.Connected);
        return service;
    }

    @Test
    public void connectCarriesUdpThroughTheServerAndDisconnectClosesTheTunnel() throws Exception {
        // Mail is installed and listed in disable_vpn_packages, so connect must hand it to the
        // tunnel builder as a disallowed application.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "org.example.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mail);
        AppPrefs.sharedPreferences.edit()
                .putStringSet("disable_vpn_packages", new HashSet<>(Collections.singleton("org.example.mail"))).commit();
        try (ApiStandIn api = api(); VpnStandIn servers = vpnServers(); DatagramSocket echo = echo()) {
            SecActivity activity = startWithServerList();
            TextView info = activity.findViewById(R.id.connect_info);
            List<String> shown = new ArrayList<>();
            // Each state is recorded with the label text as it stands when the state arrives, so
            // the Connected entry still carries Connecting.
            VpnController.stateLiveData.observe(activity, state -> shown.add(state.state + ":" + info.getText()));

            ServiceController<AlpsVpnService> service = connect(activity);
            assertEquals(Arrays.asList("NotConnect:Tap To Connect", "FetchingServer:Fetching Server List",
                    "Connecting:Connecting", "Connected:Connecting"), shown);
            assertEquals(Collections.singletonList("org.example.mail"), ShadowTunBuilder.disallowedApplications);
            assertEquals(Collections.singletonList("10.254.254.1/32"), ShadowTunBuilder.addresses);
            Waits.until("the connected screen", () -> activity.findViewById(R.id.tv_vpn_connected_fragment_server_title) != null);
            TextView title = activity.findViewById(R.id.tv_vpn_connected_fragment_server_title);
            // The title joins country, protocol and city, followed by a clock reading that starts
            // with 00:.
            assertTrue(title.getText().toString(), title.getText().toString().matches("Germany:(UDP|TLS|CLOUDFLARE):(Frankfurt|Berlin), 00:\\d\\d"));
            TextView download = activity.findViewById(R.id.tv_vpn_connected_fragment_server_download_status);
            String before = download.getText().toString();

            TunDevice device = ShadowTunBuilder.device;
            byte[] ping = "ping".getBytes(StandardCharsets.US_ASCII);
            // A datagram from port 40000 to the echo port enters the tunnel, and its reply must
            // come back out of the same device.
            device.write(udpPacket(40000, echo.getLocalPort(), ping));
            byte[][] reply = new byte[1][];
            Waits.until("the echo", () -> {
                try {
                    // read(20) is polled until it returns a packet; a checked exception is
                    // rethrown as AssertionError because the lambda cannot throw it.
                    return (reply[0] = device.read(20)) != null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            ByteBuffer answer = ByteBuffer.wrap(reply[0]);
            // The reply mirrors the request: loopback source and tunnel destination at bytes 12
            // and 16, the echo port and 40000 at bytes 20 and 22, and the payload after the 28
            // header bytes.
            assertEquals(InetAddress.getLoopbackAddress(), InetAddress.getByAddress(Arrays.copyOfRange(reply[0], 12, 16)));
            assertEquals(InetAddress.getByName("10.254.254.1"), InetAddress.getByAddress(Arrays.copyOfRange(reply[0], 16, 20)));
            assertEquals(echo.getLocalPort(), answer.getShort(20) & 0xffff);
            assertEquals(40000, answer.getShort(22) & 0xffff);
            assertArrayEquals(ping, Arrays.copyOfRange(reply[0], 28, reply[0].length));
            // The stats come out once a second.
            Waits.until("the counters", () -> VpnController.stateLiveData.getValue().totalRead == 32
                    && VpnController.stateLiveData.getValue().totalWritten == 32);
            // Each counter reached 32, one 32-byte packet each way, so the download label must
            // differ from its value before the ping.
            assertTrue(before + " -> " + download.getText(), !before.equals(download.getText().toString()));

            // stopVpn only starts a STOP intent; feeding it to the same service controller with
            // start id 2 performs the stop, which must close the device and return home.
            activity.getViewModel().stopVpn(activity);
            Intent stop = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.STOP");
            service.withIntent(stop).startCommand(0, 2);
            Waits.until("Stopped", () -> VpnController.stateLiveData.getValue().state == VpnState.Stopped);
            assertTrue(device.isClosed());
            Waits.until("home", () -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .getCurrentDestination().getId() == R.id.homeFragment);
        }
    }

    @Test
    public void aFromJsStartRunsTheCarouselWhileConnectingAndEndsConnected() throws Exception {
        try (ApiStandIn api = api()) {
            VpnStandIn servers = vpnServers();
            loadServerList();
            // The consent screen holds the connect until the carousel is seen.
            ShadowVpnService.setPrepareResult(new Intent().setComponent(new ComponentName("com.xz.styx", SecActivity.class.getName())));
            // The from_js extra leads to a connect for country all, asserted below, instead of the
            // saved de.
            SecActivity activity = app.start(new Intent(RuntimeEnvironment.getApplication(), SecActivity.class).putExtra("from_js", true));
            ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
            Waits.until("the consent request", () -> (consent[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
            TextView info = activity.findViewById(R.id.tv_server_info);
            Waits.until("the carousel", () -> info.getText().toString().startsWith("SpeedTest "));

            // Granting consent lets the held AUTO_CONNECT start go out.
            shadowOf(activity).receiveResult(consent[0].intent, Activity.RESULT_OK, null);
            Intent connect = Waits.serviceStarted(activity.getApplication(), "AlpsVpnService.AUTO_CONNECT");
            assertEquals("all", connect.getStringExtra("country"));
            Robolectric.buildService(AlpsVpnService.class, connect).create().startCommand(0, 1);
            Waits.until("the connected screen", Duration.ofMillis(300), () -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .getCurrentDestination().getId() == R.id.vpnConnectedFragment);
            assertEquals(VpnState.Connected, VpnController.stateLiveData.getValue().state);
            // The servers are closed here rather than by the try block, so losing them is what
            // must bring the state to Stopped.
            servers.close();
            Waits.until("Stopped", () -> VpnController.stateLiveData.getValue().state == VpnState.Stopped);
        }
    }

    @Test
    public void aFinFromTheServerEndsTheConnection() throws Exception {
        try (ApiStandIn api = api()) {
            VpnStandIn servers = vpnServers();
            SecActivity activity = startWithServerList();
            connect(activity);
            TunDevice device = ShadowTunBuilder.device;
            // Closing the servers while connected must stop the VPN and close the tunnel device.
            servers.close();
            Waits.until("Stopped", () -> VpnController.stateLiveData.getValue().state == VpnState.Stopped);
            assertTrue(device.isClosed());
        }
    }
}
