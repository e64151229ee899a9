package preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import org.json.JSONArray
import org.json.JSONObject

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

    /** The bookmark page lists the bookmarks last first. */
    var bookmarksReversed: Boolean
        get() = preferences.getBoolean(BOOKMARKS_REVERSED, false)
        set(value) = preferences.edit().putBoolean(BOOKMARKS_REVERSED, value).apply()

    /** The saved sessions, in order: a name and the addresses of its tabs each. */
    var sessions: List<Pair<String, List<String>>>
        get() {
            val array = JSONArray(preferences.getString(SESSIONS, "[]"))
            return (0 until array.length()).map { i ->
                val session = array.getJSONObject(i)
                val tabs = session.getJSONArray("tabs")
                session.getString("name") to (0 until tabs.length()).map { tabs.getString(it) }
            }
        }
        set(value) {
            val array = JSONArray()
            value.forEach { (name, tabs) -> array.put(JSONObject().put("name", name).put("tabs", JSONArray(tabs))) }
            preferences.edit().putString(SESSIONS, array.toString()).apply()
        }

    companion object {
        const val DARK_MODE = "dark_mode"
        const val AD_BLOCK = "ad_block"
        const val SESSIONS = "sessions"
        const val BOOKMARKS_REVERSED = "bookmarks_reversed"
    }
}
