/*
 * Shows the side menu layout as a focusable popup sized to its content. On construction it takes
 * preferences from the application instance and the tab manager from the hosting activity, then
 * styles the window. In incognito it hides the incognito, sessions and settings entries. Callers
 * wire each menu view through setOnItemClick.
 */
package browser.menu

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.xz.styx.R
import com.xz.styx.browser.activity.BrowserActivity
import app.databinding.SideMenuBinding
import com.xz.styx.BrowserApp
import preferences.UserPreferences
import settings.SettingsModel
import tabs.TabRepository

class BrowserMenuPopup(
    layoutInflater: LayoutInflater,
    val binding: SideMenuBinding = SideMenuBinding.inflate(layoutInflater))
    : PopupWindow(
        binding.root,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true)
{

    private val settings : SettingsModel
    lateinit var userPreferences: UserPreferences
    private val tabRepository : TabRepository
    private val incognito : Boolean

    init {

        val appComponent = BrowserApp.getInstance()
        settings = appComponent.userPreferences
        userPreferences = appComponent.userPreferences
        // The root view's context must be a BrowserActivity, or this cast and the one below throw
        // ClassCastException.
        tabRepository = (binding.root.context as BrowserActivity).tabsManager
        elevation = 100f
        animationStyle = R.style.AnimationMenu
        setBackgroundDrawable(ColorDrawable())

        incognito = (binding.root.context as BrowserActivity).isIncognito()

        if (incognito) {
            binding.menuItemIncognito.visibility = View.GONE
            binding.menuItemSessions.visibility = View.GONE
            binding.menuItemSettings.visibility = View.GONE
        }
    }

    fun setOnItemClick(view: View, onClick: () -> Unit) {
        view.setOnClickListener {
            onClick()
            // The item's action runs first and the popup closes afterwards, so the action still
            // sees the popup open.
            dismiss()
        }
    }
}
