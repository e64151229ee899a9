package app.listeners

import app.network.InstalledAppsHelper
import app.prefs.AppPrefs
import app.torrent.TorrentPackages

import com.xz.styx.v.fragments.VpnConnectedFragment

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects, off the main thread, the installed apps whose traffic goes through the VPN, and shows
 * them in the connected screen's apps sheet.
 */
class VpnConnectedCollector(
    private val fragment: VpnConnectedFragment,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // requireContext throws before any work if the fragment is detached. Only the application
        // context goes to the IO thread.
        val context = fragment.requireContext().applicationContext
        // AppPrefs.sharedPreferences must be set by now. A missing set excludes no package.
        val disabled = AppPrefs.sharedPreferences.getStringSet("disable_vpn_packages", HashSet()) ?: HashSet()
        val apps = withContext(Dispatchers.IO) {
            InstalledAppsHelper.getInstalledInternetApps(context, TorrentPackages.torrentPackages, disabled)
                .filter { it.isSelected }
        }
        // This runs back on the caller's dispatcher. With no sheet, the list is dropped.
        fragment.appsBottomSheet?.setApps(apps)
    }
}
