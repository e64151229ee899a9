/*
 * Lazily yields the filters of every enabled subscription whose file exists, parsing each file
 * with SubscriptionParser and passing its filters on only when the parser reports the file valid.
 */
package app.adblock

import app.parser.SubscriptionParser
import filter.UnifiedFilter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

fun AbpLoader.loadAll(dirPath: String): Sequence<Pair<String, UnifiedFilter>> = sequence {
    for (subscription in subscriptions) {
        if (!subscription.enabled) continue
        try {
            // dirPath is prefixed to the name by plain string concatenation, so any folder in it
            // needs its own trailing separator.
            val subDir = File(dir, dirPath + subscription.name)
            if (!subDir.exists()) continue
            BufferedInputStream(FileInputStream(subDir), 8192).use {
                val abpSubscription = SubscriptionParser(it)
                if (abpSubscription.isValid()) {
                    yieldAll(abpSubscription.parse())
                }
            }
        } catch (e: IOException) {
            // A subscription file that cannot be read is skipped.
        }
    }
}
