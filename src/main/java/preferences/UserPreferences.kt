package preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import settings.SettingsModel

/**
 * The browser's preferences, in the app's default SharedPreferences.
 */
class UserPreferences(context: Context) : SettingsModel {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The dark-mode choice of the menu. */
    var darkModeEnabled: Boolean
        get() = preferences.getBoolean(DARK_MODE, false)
        set(value) = preferences.edit().putBoolean(DARK_MODE, value).apply()

    /** Whether the page view blocks what the ad-block rules block. */
    var adBlockEnabled: Boolean
        get() = preferences.getBoolean(AD_BLOCK, false)
        set(value) = preferences.edit().putBoolean(AD_BLOCK, value).apply()

    companion object {
        const val DARK_MODE = "dark_mode"
        const val AD_BLOCK = "ad_block"
    }
}
