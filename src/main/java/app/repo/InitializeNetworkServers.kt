/*
 * Suspends while MainRepo makes up to two attempts to fetch and publish the server list.
 */
package app.repo

import android.content.Context

suspend fun initializeNetworkServers(context: Context) {
    MainRepo.loadServerListWithRetry()
}
