package listener

import fenvirex.AppListAdapter

/**
 * A tap anywhere on an app's row flips its switch.
 */
class ItemClickListener(private val holder: AppListAdapter.AppViewHolder) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // toggle goes through setChecked, so the switch's change listener, if one is set, runs
        // too.
        holder.useVpn.toggle()
    }
}
