/*
 * Checks that a set of channels settles on a server that answers and fails with "None Connected"
 * when none does. It also checks that TLS and CDN WebSocket channels connect, register and score
 * their speed test against the servers that server() opens. Each suspending call goes through
 * offMain, and each test closes what it opened inside the try block.
 */
package app.vns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.vpn.VpnStandIn;
import vpn.socket.ChannelInfo;

/** Sockets hand packets over on the main thread, so these run off it while it loops. */
@RunWith(RobolectricTestRunner.class)
public class VnsChannelChoiceTest {

    /**
     * Same host as DEAD but on the second port given to VpnStandIn.start, so this is the only
     * server the tests expect to connect.
     */
    private static final VpnServer LIVE = new VpnServer("live", "127.0.0.1", 18460, "0a0b", "", 9, "");
    /** Nothing listens there. */
    private static final VpnServer DEAD = new VpnServer("dead", "127.0.0.1", 18469, "0a0b", "", 9, "");

    private static VpnStandIn server() throws Exception {
        // 18444 is the port the cdn server's domain names, and 18460 is LIVE's port.
        return VpnStandIn.start(Paths.get("stubs/standin/api/standin.p12"), 18444, 18460);
    }

    /** Runs the block off the main thread and hands back its result or what it threw. */
    private static Object offMain(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws Exception {
        // A one-slot array lets the lambda hand back its result; join orders that write before the
        // read at the end.
        Object[] outcome = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                // Seen from Java, a suspend function takes a Continuation as its last argument, so
                // each block passes its continuation straight on.
                outcome[0] = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
            } catch (Throwable t) {
                outcome[0] = t;
            }
        });
        thread.start();
        // Idling the main looper between short joins runs whatever the coroutine has posted there,
        // so the blocked call can move on.
        while (thread.isAlive()) {
            ShadowLooper.idleMainLooper();
            thread.join(20);
        }
        return outcome[0];
    }

    @Test
    public void theChoiceIsAmongConnectedChannelsAndFailsWhenNoneConnects() throws Exception {
        try (VpnStandIn ignored = server()) {
            VnsMultipleChannel channels = new VnsMultipleChannel(new ArrayList<>(Arrays.asList(DEAD, LIVE)));
            // DEAD is listed first, so LIVE becoming active shows the choice passes over a channel
            // that never connected.
            Object outcome = offMain((scope, continuation) -> channels.connectVns(1500, continuation));
            assertTrue(String.valueOf(outcome), !(outcome instanceof Throwable));
            assertEquals("live", channels.getActiveChannel().getConfig().getName());
            channels.closeAll();

            VnsMultipleChannel none = new VnsMultipleChannel(new ArrayList<>(Arrays.asList(DEAD)));
            Object failure = offMain((scope, continuation) -> none.connectVns(1000, continuation));
            // With DEAD alone, offMain returns the thrown RuntimeException, and only its message
            // is checked.
            assertEquals("None Connected", ((RuntimeException) failure).getMessage());
        }
    }

    @Test
    public void tlsAndCdnWebSocketChannelsRegisterAndScoreTheirSpeedTest() throws Exception {
        try (VpnStandIn ignored = server()) {
            VnsChannel tls = new VnsChannel(0, LIVE, ChannelInfo.TLS);
            // Same server as LIVE but with a CDN domain of localhost:18444, so the WebSocket goes
            // to the other port that server() opens.
            VpnServer cdn = new VpnServer("live", "127.0.0.1", 18460, "0a0b", "", 9, "localhost:18444");
            VnsChannel webSocket = new VnsChannel(1, cdn, ChannelInfo.CLOUDFLARE);
            for (VnsChannel channel : Arrays.asList(tls, webSocket)) {
                // The outcome is dropped here; a failure shows up as a state other than Connected.
                offMain((scope, continuation) -> channel.connectAndTestSpeedAndRegister(3000, true, continuation));
                assertEquals(channel.getInfo().toString(), VnsChannel.ChannelState.Connected, channel.getState());
                // All ten speed tests echoed: the score is their round trips alone, under the 2000 of
                // one lost ack (a score of 10 or less reads as 999999).
                assertTrue(String.valueOf(channel.getQuality()), channel.getQuality() < 2000 || channel.getQuality() == 999999);
                channel.close();
            }
        }
    }
}
