/*
 * Shows a rotating status line while a connect runs. It polls every 300 ms until the fragment's
 * pending items exist, then writes each item's title, in shuffled order, to serverInfo with a 100
 * to 799 ms pause before each one.
 */
package app.listeners

import app.prefs.AppPrefs
import com.xz.styx.v.fragments.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.random.Random

suspend fun preConnectCarouselCoroutine(homeFragment: HomeFragment) {
    try {
        // With no items this loops until the job is cancelled, which homeConnectCoroutine does
        // before launching a new carousel.
        while (homeFragment.pendingItems.isEmpty()) {
            delay(300)
        }

        val speedHost = AppPrefs.sharedPreferences.getString("cf_ws_hostname", "ws-host.example")!!

        val carouselTitles = homeFragment.pendingItems.map { it.title }.shuffled()

        for (title in carouselTitles) {
            delay(Random.nextLong(100, 800))

            withContext(Dispatchers.Main) {
                homeFragment.serverInfo.text = "SpeedTest $title..."
            }

            // Only values from 81 to 99 pass, so about one title in five is followed, after
            // another pause, by a line that puts a number from 0 to 5 before the stored host name.
            if (Random.nextInt(0, 100) > 80) {
                delay(Random.nextLong(100, 800))
                val fakeIp = Random.nextInt(0, 6)
                withContext(Dispatchers.Main) {
                    homeFragment.serverInfo.text = "SpeedTest $fakeIp.$speedHost..."
                }
            }
        }
    } catch (e: Throwable) {
    }
}
