/*
 * Listens to a switch on the per-app settings screen. The mode given at construction picks the
 * action: only mode 0 has one, and any other value does nothing. In mode 0, the switch marks every
 * app in the list as selected or not and then redraws it.
 */
package app.listeners

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.CompoundButton
import com.google.android.material.snackbar.Snackbar
import com.xz.styx.R
import fenvirex.AppListAdapter
import com.xz.styx.v.fragments.PackageVpnSettingsFragment

class PackageSwitchListener(
    private val fragment: PackageVpnSettingsFragment,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // This cast needs the adapter that PackageListLoader sets. A null or different
                // adapter makes it throw.
                val adapter = fragment.appListView.adapter as AppListAdapter
                for (app in adapter.apps) app.isSelected = isChecked
                adapter.notifyDataSetChanged()

                // Turning the switch off shows a long snackbar on the list container telling the
                // user to select at least five packages.
                if (!isChecked) {
                    val bar = Snackbar.make(
                        fragment.listContainer,
                        "Select 5 Packages At Least",
                        Snackbar.LENGTH_LONG
                    )
                    val accentColor = fragment.requireContext().resources.getColor(R.color.colorAccent)
                    // The tint is the accent color with its alpha forced to 206 of 255, about 81%
                    // opaque, whatever alpha the resource had.
                    val stateList = ColorStateList.valueOf(
                        Color.argb(
                            206,
                            Color.red(accentColor),
                            Color.green(accentColor),
                            Color.blue(accentColor)
                        )
                    )
                    bar.view.setBackgroundTintList(stateList)
                    bar.show()
                }
            }
        }
    }
}
