/*
 * Marks the VPN Stopped, publishes that status and stops the service, but only after the inner
 * disconnect has finished.
 */
package app.vpn.coroutine

import com.talrenia.vpnlib.service.AlpsVpnService
import app.vpn.model.VpnState

suspend fun disconnectVpnCoroutine(service: AlpsVpnService) {
    service.innerDisconnectVpn()
    service.connectionStatus.setState(VpnState.Stopped)
    service.publishStatus()
    service.stopSelf()
}
