/*
 * Suspends until MainRepo has set its country list, from the network or from defaults.
 */
package app.repo

import android.content.Context

suspend fun initializeFallbackServers(context: Context) {
    MainRepo.loadCountryList()
}
