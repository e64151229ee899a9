/*
 * Fills the per-app settings list. The old items are cleared, and apps with internet access are
 * read on the IO dispatcher using the view model's disabled set and package settings. A new
 * adapter is then built over them, and the loading text is swapped for the list.
 */
package app.listeners

import android.view.View
import app.network.InstalledAppsHelper
import fenvirex.AppListAdapter
import com.xz.styx.v.fragments.PackageVpnSettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PackageListLoader(fragment: PackageVpnSettingsFragment) {
    try {
        fragment.appItems.clear()

        val installed = withContext(Dispatchers.IO) {
            InstalledAppsHelper.getInstalledInternetApps(
                fragment.requireContext(),
                fragment.viewModel.disabledPackageSet,
                fragment.viewModel.packageSettings()
            )
        }

        fragment.appItems.addAll(installed)
        fragment.appListView.adapter = AppListAdapter(fragment.appItems, fragment.requireContext())
        fragment.appListView.adapter?.notifyDataSetChanged()

        withContext(Dispatchers.Main) {
            fragment.loadingText.visibility = View.INVISIBLE
            fragment.appListView.visibility = View.VISIBLE
        }
    } catch (e: Throwable) {
        // silent
    }
}
