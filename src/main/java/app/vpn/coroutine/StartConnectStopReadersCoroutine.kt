/*
 * Cleans up the connect job's coroutines, in order. First it waits for the stop sequence to
 * finish. Then it cancels whichever packet readers are still running.
 */
package app.vpn.coroutine

import com.talrenia.vpnlib.service.AlpsVpnService
import kotlinx.coroutines.Deferred
import app.log.LogFacade

suspend fun startConnectStopReadersCoroutine(
    waitUntilStopDeferred: Deferred<Unit>,
    service: AlpsVpnService,
    tunReaderDeferred: Deferred<Unit>,
    wanReaderDeferred: Deferred<Unit>,
) {
    // The stop sequence is joined rather than cancelled, so the readers and descriptor are closed
    // before the reader coroutines are cancelled.
    if (waitUntilStopDeferred.isActive) {
        LogFacade.debug("${service.logTag} waitUntilStop is still active, cancel")
        waitUntilStopDeferred.join()
    }
    if (tunReaderDeferred.isActive) {
        LogFacade.debug("${service.logTag} tunReaderDeferred is still active, cancel")
        // Cancelling a reader that has already completed would do nothing, so only active readers
        // are cancelled.
        tunReaderDeferred.cancel()
    }
    if (wanReaderDeferred.isActive) {
        LogFacade.debug("${service.logTag} wanReaderDeferred is still active, cancel")
        wanReaderDeferred.cancel()
    }
}
