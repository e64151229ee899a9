package com.xz.styx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import app.adblock.AbpLoader
import app.injection.AppComponent
import app.network.NetworkStateCallback
import app.network.RemoteConfigHolder
import app.repo.initializeFallbackServers
import app.repo.initializeNetworkServers
import app.prefs.AppPrefs
import app.ui.dispatch.TaskRouter
import app.vpn.VpnController

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import io.reactivex.Completable

import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import preferences.UserPreferences

import repository.BookmarkRepository
import repository.BookmarkStore

/**
 * The application: sets up, before any screen, what the screens read.
 */
class BrowserApp : Application(), AppComponent {

    lateinit var bookmarkModel: BookmarkRepository

    /** The app is its own component: the screens take the objects above from it. */
    val applicationComponent: AppComponent
        get() = this

    val userPreferences by lazy { UserPreferences(this) }

    /** The ad-block rules, read at their first use. */
    val abpLoader by lazy { AbpLoader(filesDir, this, userPreferences).apply { load() } }

    override fun onCreate() {
        super.onCreate()
        // Set first, so getInstance() works for everything that onCreate starts below.
        instance = this
        registerActivityLifecycleCallbacks(ResumedActivity)
        val bookmarks = BookmarkStore(this)
        bookmarkModel = bookmarks
        // The default bookmarks, once: on the first start.
        if (bookmarks.isNew()) (TaskRouter(this).apply(Unit) as Completable).blockingAwait()
        // The file packageName_preferences is the one PreferenceManager uses for default shared
        // preferences.
        AppPrefs.sharedPreferences = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
        RemoteConfigHolder.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // initialized is set before the LiveData value, so observers woken by that value already
        // see initialized as true.
        RemoteConfigHolder.initialized = true
        RemoteConfigHolder.remoteConfigReady.value = true
        // Skipped when the system returns no ConnectivityManager.
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(NetworkStateCallback())
        setDeviceFields()
        // The loaders set LiveData, so they run on the main thread.
        GlobalScope.launch(Dispatchers.Main) { initializeFallbackServers(this@BrowserApp) }
        GlobalScope.launch(Dispatchers.Main) { initializeNetworkServers(this@BrowserApp) }
    }

    /** The device and app fields that the VPN API sends with each request. */
    private fun setDeviceFields() {
        val locale = Locale.getDefault()
        val metrics = resources.displayMetrics
        // Fields the system cannot supply are sent as empty strings, never null.
        VpnController.aid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        VpnController.appBundleName = packageName
        VpnController.appName = applicationInfo.loadLabel(packageManager).toString()
        VpnController.appVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        VpnController.countryCode = locale.country
        VpnController.language = locale.language
        VpnController.screenSize = "${metrics.widthPixels}x${metrics.heightPixels}"
        VpnController.timezone = TimeZone.getDefault().id
        VpnController.deviceName = Build.MODEL
        VpnController.osVersion = Build.VERSION.RELEASE
        VpnController.userAgent = System.getProperty("http.agent") ?: ""
    }

    /** Keeps the activity that is resumed, which is what getCurrentContext() answers. */
    private object ResumedActivity : ActivityLifecycleCallbacks {
        var activity: Activity? = null

        override fun onActivityResumed(activity: Activity) {
            this.activity = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            // The reference is cleared only when the destroyed activity is the one held, so
            // destroying an older activity leaves a newer resumed one in place.
            if (this.activity === activity) this.activity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        private lateinit var instance: BrowserApp

        @JvmStatic
        fun getInstance(): BrowserApp = instance

        /** The resumed activity, or the application while none is. */
        @JvmStatic
        fun getCurrentContext(): Context = ResumedActivity.activity ?: instance
    }
}
