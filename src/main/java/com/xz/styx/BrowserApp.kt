package com.xz.styx

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import app.network.NetworkStateCallback
import app.network.RemoteConfigHolder
import app.torrent.AppPrefs

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import repository.BookmarkRepository

/**
 * The application: sets up, before any screen, what the screens read.
 */
class BrowserApp : Application() {

    lateinit var bookmarkModel: BookmarkRepository

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppPrefs.sharedPreferences = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
        RemoteConfigHolder.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigHolder.initialized = true
        RemoteConfigHolder.remoteConfigReady.value = true
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(NetworkStateCallback())
    }

    companion object {
        private lateinit var instance: BrowserApp

        @JvmStatic
        fun getInstance(): BrowserApp = instance
    }
}
