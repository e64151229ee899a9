/*
 * Copies packets from the reader channels into the tunnel file channel until stopFlag is set.
 * Writes are throttled by the speed monitor's token count, which each write uses up. Each written
 * packet's size is added to the connection's totalRead.
 */
package app.vpn.coroutine

import android.util.Log
import com.talrenia.vpnlib.service.AlpsVpnService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import app.log.LogFacade
import app.vns.VnsMultipleChannel
import java.nio.channels.FileChannel

suspend fun wanReaderCoroutine(
    stopFlag: Ref.BooleanRef,
    readerHolder: Ref.ObjectRef<VnsMultipleChannel>,
    fileChannelHolder: Ref.ObjectRef<FileChannel>,
    service: AlpsVpnService,
) {
    // runCatching absorbs any exception, so a failed read or write ends the loop quietly.
    runCatching {
        // The flag is checked once per batch, so a stop takes effect only after the current batch
        // is handled.
        while (!stopFlag.element) {
            val packets = readerHolder.element.readPackets(1000L)
            for (packet in packets) {
                // Packets that arrive before the file channel is set are logged and dropped.
                if (fileChannelHolder.element == null) {
                    LogFacade.logger.log(Log.INFO, null, "${service.logTag} recv VPT_N2S_FORWARD when vnsStatus=VPT_N2S_FORWARD, but interface not ready !!ignore")
                    continue
                }
                // The packet size drives both throttling and accounting. Example: a 1500-byte
                // packet with 4000 tokens is written, leaving 2500 tokens, and totalRead grows by
                // 1500.
                packet.limit().toLong().apply {
                    // Wait until the speed limiter has enough tokens for this packet
                    while (this > service.speedMonitor.tokens) {
                        delay(20)
                    }
                    fileChannelHolder.element?.write(packet)
                    // The count is clamped at zero in case the tokens fell below the packet size
                    // after the wait ended.
                    service.speedMonitor.tokens = if (service.speedMonitor.tokens >= this) {
                        service.speedMonitor.tokens - this
                    } else {
                        0
                    }
                    service.connectionStatus.totalRead = service.connectionStatus.totalRead + this
                    System.currentTimeMillis()
                }
            }
        }
    }
}
