/*
 * Runs the stop sequence shared with the reader loops. It suspends until a stop signal arrives,
 * closes every reader channel and waits briefly. It then closes the VPN descriptor and sets
 * stopFlag, which the reader loops poll.
 */
package app.vpn.coroutine

import com.talrenia.vpnlib.service.AlpsVpnService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import app.log.LogFacade
import app.vns.VnsMultipleChannel

suspend fun waitUntilStopCoroutine(
    service: AlpsVpnService,
    readerHolder: Ref.ObjectRef<VnsMultipleChannel>,
    stopFlag: Ref.BooleanRef,
) {
    // A failure is logged and still sets stopFlag, so the reader loops end.
    try {
        // Suspends until any value arrives, such as the 1 that innerDisconnectVpnCoroutine sends.
        service.stateChannel.receive()
        LogFacade.debug("${service.logTag} waitUntilStop found isStop=true, sending nativeGetUnproxyPacket")
        readerHolder.element.closeAll()
        // Pauses 800 ms after closing the readers before closing the descriptor.
        delay(800)
        LogFacade.debug("${service.logTag} waitUntilStop closing vpnParcelFileDescriptor")
        service.vpnFileDescriptor?.close()
        // Clearing the field means a later null-safe close through it does nothing.
        service.vpnFileDescriptor = null
        LogFacade.debug("${service.logTag} waitUntilStop closing set readyStopForWanAndTun = true")
        stopFlag.element = true
    } catch (e: Throwable) {
        LogFacade.errorWithCause(e, "${service.logTag} waitUntilStop")
        stopFlag.element = true
    }
}
