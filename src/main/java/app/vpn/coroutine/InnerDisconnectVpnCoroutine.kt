/*
 * Sends the stop signal on stateChannel, then suspends until the running connect job has
 * completed.
 */
package app.vpn.coroutine

import com.talrenia.vpnlib.service.AlpsVpnService

suspend fun innerDisconnectVpnCoroutine(service: AlpsVpnService) {
    service.stateChannel.send(1)
    service.startConnectJob?.join()
}
