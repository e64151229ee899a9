/*
 * Switches the VPN to another country. It stops the VPN, then polls every 100 ms for up to 5
 * seconds until it reports inactive. It then starts the given country whether or not the stop
 * finished.
 */
package app.vpn

import android.content.Context

suspend fun VpnViewModel.connectCountryCoroutine(viewModel: VpnViewModel, context: Context, country: String) {
    viewModel.stopVpn(context)
    kotlinx.coroutines.withTimeoutOrNull(5000) {
        pollConnectionLoop(viewModel)
    }
    viewModel.startVpnByCountry(context, country)
}

private suspend fun pollConnectionLoop(viewModel: VpnViewModel) {
    while (viewModel.isVpnActive()) {
        kotlinx.coroutines.delay(100)
    }
}
