package app.vns

import app.util.SpeedTestCounter
import com.talrenia.vpnlib.utils.NativeUtils
import kotlinx.coroutines.delay

/**
 * The speed test of a competing channel: sends [count] keep-alives 100 ms apart while the channel
 * stays connected; the server echoes each one as a speed-test packet that the channel scores.
 */
suspend fun runKeepAlive(count: Int, channel: VnsChannel, counter: SpeedTestCounter) {
    // The counter comes from the caller, so a counter already at count sends nothing. Checking the
    // state on each round stops the probes as soon as the channel drops.
    while (counter.sent < count && channel.state == VnsChannel.ChannelState.Connected) {
        channel.vnsSocket.write(NativeUtils.nativeGetKeepAlivePacket(channel.channelIndex))
        counter.sent++
        delay(100)
    }
}
