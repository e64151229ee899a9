package preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment

import androidx.preference.PreferenceManager

import org.json.JSONArray
import org.json.JSONObject

import settings.SettingsModel

import com.xz.styx.browser.activity.BrowserActivity

import text.SearchUrlMapper

/**
 * The browser's preferences, in the app's default SharedPreferences.
 */
class UserPreferences(context: Context) : SettingsModel {

    /**
     * Setters use apply, so a read right after sees the new value in memory while the disk write
     * follows later. Each getter gives its default while its key is unset: textSize 100,
     * downloadPrompt true, and the public Downloads folder for downloadDirectory.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The dark-mode choice of the menu. */
    var darkModeEnabled: Boolean
        get() = preferences.getBoolean(DARK_MODE, false)
        set(value) = preferences.edit().putBoolean(DARK_MODE, value).apply()

    /** Whether the page view blocks what the ad-block rules block. */
    var adBlockEnabled: Boolean
        get() = preferences.getBoolean(AD_BLOCK, false)
        set(value) = preferences.edit().putBoolean(AD_BLOCK, value).apply()

    /** The pages' text size, in percent. */
    var textSize: Int
        get() = preferences.getInt(TEXT_SIZE, 100)
        set(value) = preferences.edit().putInt(TEXT_SIZE, value).apply()

    /** A download the page starts asks first. */
    var downloadPrompt: Boolean
        get() = preferences.getBoolean(DOWNLOAD_PROMPT, true)
        set(value) = preferences.edit().putBoolean(DOWNLOAD_PROMPT, value).apply()

    /** Where downloads go. */
    var downloadDirectory: String
        get() = preferences.getString(DOWNLOAD_DIRECTORY, null)
            ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        set(value) = preferences.edit().putString(DOWNLOAD_DIRECTORY, value).apply()

    /** What the home button loads. */
    var homePage: String
        get() = preferences.getString(HOME_PAGE, null) ?: BrowserActivity.HOME_PAGE
        set(value) = preferences.edit().putString(HOME_PAGE, value).apply()

    /** The search provider: the address that the encoded query ends. */
    var searchUrl: String
        get() = preferences.getString(SEARCH_URL, null) ?: SearchUrlMapper.DEFAULT_SEARCH_URL
        set(value) = preferences.edit().putString(SEARCH_URL, value).apply()

    /** Whether the search field suggests. */
    var searchSuggestions: Boolean
        get() = preferences.getBoolean(SEARCH_SUGGESTIONS, false)
        set(value) = preferences.edit().putBoolean(SEARCH_SUGGESTIONS, value).apply()

    /** The page views' user agent; null is the page view's own. */
    var userAgent: String?
        get() = preferences.getString(USER_AGENT, null)
        set(value) = preferences.edit().putString(USER_AGENT, value).apply()

    /** The tabs are listed in the left drawer, else in a strip under the toolbar. */
    var tabsInDrawer: Boolean
        get() = preferences.getBoolean(TABS_IN_DRAWER, true)
        set(value) = preferences.edit().putBoolean(TABS_IN_DRAWER, value).apply()

    /** A content-control list is used unless its switch was turned off. */
    fun subscriptionEnabled(name: String): Boolean = preferences.getBoolean(SUBSCRIPTION_ENABLED + name, true)

    /** The address that a content-control list is updated from. */
    fun subscriptionAddress(name: String): String = preferences.getString(SUBSCRIPTION_ADDRESS + name, "")!!

    /** A content-control list is used or not, and the address that it is updated from. */
    fun setSubscription(name: String, enabled: Boolean, address: String) {
        // Both keys go in one edit, so they are stored together. For name x they are
        // subscription_enabled_x and subscription_address_x.
        preferences.edit().putBoolean(SUBSCRIPTION_ENABLED + name, enabled)
            .putString(SUBSCRIPTION_ADDRESS + name, address).apply()
    }

    /** The bookmark page lists the bookmarks last first. */
    var bookmarksReversed: Boolean
        get() = preferences.getBoolean(BOOKMARKS_REVERSED, false)
        set(value) = preferences.edit().putBoolean(BOOKMARKS_REVERSED, value).apply()

    /** The saved sessions, in order: a name and the addresses of its tabs each. */
    var sessions: List<Pair<String, List<String>>>
        get() {
            // With no sessions stored this reads "[]", an empty list. A malformed value throws
            // JSONException.
            val array = JSONArray(preferences.getString(SESSIONS, "[]"))
            return (0 until array.length()).map { i ->
                val session = array.getJSONObject(i)
                // A session lacking name or tabs throws JSONException, as does a non-string tab.
                val tabs = session.getJSONArray("tabs")
                session.getString("name") to (0 until tabs.length()).map { tabs.getString(it) }
            }
        }
        set(value) {
            val array = JSONArray()
            // Each session is written as {"name":…, "tabs":[…]}, the form the getter reads back.
            value.forEach { (name, tabs) -> array.put(JSONObject().put("name", name).put("tabs", JSONArray(tabs))) }
            // The whole list replaces the old one; order is kept.
            preferences.edit().putString(SESSIONS, array.toString()).apply()
        }

    /**
     * These are the keys the values are stored under; renaming one loses what was stored under it.
     */
    companion object {
        const val DARK_MODE = "dark_mode"
        const val AD_BLOCK = "ad_block"
        const val SESSIONS = "sessions"
        const val BOOKMARKS_REVERSED = "bookmarks_reversed"
        const val DOWNLOAD_PROMPT = "download_prompt"
        const val TEXT_SIZE = "text_size"
        const val DOWNLOAD_DIRECTORY = "download_directory"
        /**
         * These two are prefixes, with the list's name appended.
         */
        const val SUBSCRIPTION_ENABLED = "subscription_enabled_"
        const val SUBSCRIPTION_ADDRESS = "subscription_address_"
        const val HOME_PAGE = "home_page"
        const val SEARCH_URL = "search_url"
        const val SEARCH_SUGGESTIONS = "search_suggestions"
        /**
         * Setting userAgent to null removes this key, so the getter then gives null.
         */
        const val USER_AGENT = "user_agent"
        const val TABS_IN_DRAWER = "tabs_in_drawer"
    }
}
