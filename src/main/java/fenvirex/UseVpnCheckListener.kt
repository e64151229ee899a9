package fenvirex

import android.widget.CompoundButton

/**
 * A row's switch: whether that app's traffic goes through the VPN.
 */
class UseVpnCheckListener(
    private val holder: AppListAdapter.AppViewHolder,
    private val adapter: AppListAdapter
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The position is NO_POSITION (-1) while the row is detached or being laid out; the range
        // check then skips the write.
        val position = holder.adapterPosition
        if (position in adapter.apps.indices) {
            adapter.apps[position].isSelected = isChecked
        }
    }
}
