package com.xz.styx

import android.app.Application
import android.content.Context

import app.torrent.AppPrefs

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
    }

    companion object {
        private lateinit var instance: BrowserApp

        @JvmStatic
        fun getInstance(): BrowserApp = instance
    }
}
