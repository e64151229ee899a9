package app.adblock

import android.content.Context
import app.parser.SubscriptionParser
import filter.UnifiedFilter
import preferences.UserPreferences
import request.FilterRequest
import java.io.File
import java.net.URL

/**
 * The ad-block subscriptions and the rules read from them: a request is blocked when a rule of an
 * enabled subscription blocks it and no exception lets it through. The subscription that ships with
 * the app is copied into dir the first time, so that blocking works with no network.
 */
class AbpLoader(val dir: File, private val context: Context, private val preferences: UserPreferences) {

    class Subscription(val name: String, val enabled: Boolean)

    val subscriptions: List<Subscription>
        get() = SHIPPED.map { Subscription(it, preferences.subscriptionEnabled(it)) }

    /**
     * Both lists are only ever replaced whole, never changed in place. Volatile lets shouldBlock
     * on another thread see a finished load.
     */
    @Volatile
    private var exceptions: List<UnifiedFilter> = emptyList()

    @Volatile
    private var blocks: List<UnifiedFilter> = emptyList()

    /** Reads the rules of the enabled subscriptions anew. */
    fun load() {
        for (name in SHIPPED) {
            val file = File(dir, DIR + name)
            // Only a missing file is copied, so a list written by update is not overwritten by the
            // shipped one.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                context.assets.open(DIR + name).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }
        val rules = loadAll(DIR).toList()
        exceptions = rules.filter { it.first == "allow" }.map { it.second }
        blocks = rules.filter { it.first == "block" }.map { it.second }
    }

    /** Fetches a subscription's list from address into its file; what is no Adblock Plus list leaves the file. */
    fun update(name: String, address: String) {
        val file = File(dir, DIR + name)
        // The download goes to a separate .new file, so a failed fetch or an invalid list leaves
        // the current file as it was.
        val fetched = File(dir, DIR + name + ".new")
        URL(address).openStream().use { input -> fetched.outputStream().use { input.copyTo(it) } }
        if (fetched.inputStream().use { SubscriptionParser(it).isValid() }) fetched.renameTo(file) else fetched.delete()
    }

    /**
     * An exception overrides any block. With nothing loaded, nothing is blocked.
     */
    fun shouldBlock(request: FilterRequest): Boolean =
        exceptions.none { it.matches(request) } && blocks.any { it.matches(request) }

    companion object {
        const val DIR = "abp/"
        val SHIPPED = listOf("styx-basic.txt")
    }
}
