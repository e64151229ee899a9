/*
 * Turns a settings JSON document into a SettingsResult, filling optional keys with defaults and
 * requiring the app, session and features objects. The same class serves several interfaces with
 * minimal behaviour: it hands out a new component, drops analytics events, and returns a shared
 * empty resource source. It also writes filter entries in a length-prefixed binary form. Its
 * companion supplies a lazily built single-thread executor and small context and thread helpers.
 */
package app.crashlytics

import android.os.Bundle
import android.util.Log
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import android.content.Context
import android.os.Looper
import app.analytics.EventLogger
import app.common.SettingsRequest
import app.common.Transform
import app.component.ComponentSource
import app.component.impl.ProvidedComponent
import app.concurrent.DefaultThreadFactory
import app.resource.ResourceSource
import app.resource.ResourceSourceFactory
import app.resource.impl.EmptyResourceSource
import app.session.SessionSettings
import app.settings.SettingsSource
import app.settings.model.AppSettings
import app.settings.model.FeatureFlags
import app.settings.model.SettingsResult
import app.util.AppUtils
import com.google.android.gms.internal.measurement.f_2
import filter.entry.FilterEntry
import org.json.JSONException
import org.json.JSONObject

open class SettingsController(type: Int) : ComponentSource, EventLogger, SettingsSource,
    ResourceSourceFactory {

    init {
        if (type == 3) {
            // Reading the field makes sure its class is initialized.
            f_2.f
        }
    }

    /**
     * Required keys are read with get methods, which throw JSONException when the key is missing
     * or of the wrong type. Optional keys fall back to defaults, so a document without
     * cache_duration uses 3600 seconds and one without settings_version uses 0.
     */
    @Throws(JSONException::class)
    override fun parseSettings(request: SettingsRequest, json: JSONObject): SettingsResult {
        var settingsVersion: Int = json.optInt("settings_version", 0)
        val cacheDuration: Int = json.optInt("cache_duration", 3600)

        val appJson: JSONObject = json.getJSONObject("app")
        val appSettings: AppSettings = AppSettings(
            appJson.getString("status"),
            appJson.getString("url"),
            appJson.getString("reports_url"),
            appJson.getString("ndk_reports_url"),
            appJson.optBoolean("update_required", false)
        )

        // max_custom_exception_events defaults to 8 when absent, but the session object itself
        // must be present.
        val sessionSettingsData: SessionSettings = SessionSettings(
            json.getJSONObject("session").optInt("max_custom_exception_events", 8),
            4
        )

        val featureFlags: FeatureFlags = parseFeatures(json.getJSONObject("features"))

        val expiresAt: Long = getExpiresAt(request, cacheDuration.toLong(), json)

        val settingsResult: SettingsResult = SettingsResult(
            expiresAt,
            appSettings,
            sessionSettingsData,
            featureFlags,
            settingsVersion,
            cacheDuration
        )
        return settingsResult
    }

    /**
     * Returns a new ProvidedComponent on every call, with nothing cached.
     */
    override fun create(): Any {
        return ProvidedComponent()
    }

    /**
     * The event name and bundle are ignored. At most one debug line is logged, and only when the
     * tag is loggable at DEBUG.
     */
    override fun logEvent(name: String, bundle: Bundle?) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(
                LOG_TAG,
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    /**
     * Writes a 4-byte entry count, then for each entry one type byte (low 8 bits of typeCode) and
     * one byte each for firstFlag and secondFlag as 0 or 1. The key and value follow as UTF-8,
     * each after a length prefix written by AppUtils with the two reused scratch buffers. Lengths
     * count bytes, not characters, so "aé" gives 3.
     */
    @Throws(IOException::class)
    open fun writeKeyValues (outputStream: OutputStream, entries: List<FilterEntry>) {
        val intBuffer = ByteArray( 4)
        val shortBuffer = ByteArray( 2)
        AppUtils.encodeInt(entries.size, intBuffer)
        outputStream.write (intBuffer)

        for (entry in entries) {
            outputStream.write( entry.typeCode().toInt() and 0xFF)
            outputStream.write( if (entry.firstFlag) 1 else 0)
            outputStream.write( if (entry.secondFlag) 1 else 0)

            val keyBytes = entry.key.toByteArray(Charsets.UTF_8)
            AppUtils.writeLengthPrefix(outputStream, keyBytes.size,  shortBuffer, intBuffer)
            outputStream.write( keyBytes)

            val valueBytes = entry.value.toByteArray(Charsets.UTF_8)
            AppUtils.writeLengthPrefix(outputStream, valueBytes.size, shortBuffer, intBuffer)
            outputStream.write( valueBytes)
        }
    }

    @Throws(IOException::class)
    open fun writeEmptyString(outputStream: OutputStream) {
        val emptyString = ""
        val emptyBytes = emptyString.toByteArray(Charsets.UTF_8)
        outputStream.write( emptyBytes)
    }

    companion object {
        private const val LOG_TAG = "FirebaseCrashlytics"

        @JvmField
        var instance: SettingsController? = null

        @JvmField
        var sharedExecutor: ThreadPoolExecutor? = null

        /**
         * A present expires_at is returned unchanged as an absolute value. Otherwise the seconds
         * become milliseconds added to the current time, so 3600 gives now plus 3,600,000 ms.
         */
        @JvmStatic
        fun getExpiresAt(request: SettingsRequest, cacheDurationSeconds: Long, json: JSONObject): Long {
            return if (json.has("expires_at")) {
                json.optLong("expires_at")
            } else {
                cacheDurationSeconds * 1000L + System.currentTimeMillis()
            }
        }

        /**
         * Synchronized so that concurrent first calls build only one pool. One thread with an
         * unbounded queue runs tasks one at a time in submission order. allowCoreThreadTimeOut
         * lets that thread end after 10 idle seconds.
         */
        @JvmStatic
        @Synchronized
        fun getExecutor(): Executor {
            if (sharedExecutor == null) {
                val poolSize = 1
                val keepAliveSeconds = 10L
                sharedExecutor = ThreadPoolExecutor(
                    poolSize,
                    poolSize,
                    keepAliveSeconds,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    DefaultThreadFactory()
                ).apply {
                    allowCoreThreadTimeOut(true)
                }
            }
            return sharedExecutor!!
        }

        @JvmStatic
        fun parseFeatures(json: JSONObject): FeatureFlags {
            return FeatureFlags(
                json.optBoolean("collect_reports", true),
                json.optBoolean("collect_anrs", false)
            )
        }

        /**
         * Falls back to the given context when applicationContext is null.
         */
        @JvmStatic
        fun getAppContext(context: Context): Context {
            val applicationContext = context.applicationContext
            return applicationContext ?: context
        }

        /**
         * On a thread with no Looper, myLooper returns null and the result is false.
         */
        @JvmStatic
        fun isMainThread(): Boolean {
            val mainLooper = android.os.Looper.getMainLooper()
            val myLooper = android.os.Looper.myLooper()
            return mainLooper == myLooper
        }
    }

    /**
     * The name is ignored, and every call returns the same shared empty source.
     */
    override fun getResourceSource(name: String): ResourceSource {
        return EmptyResourceSource.INSTANCE
    }

    open fun throwUnsupported(transform: Transform, first: Float, second: Float, third: Float) {
        throw NullPointerException()
    }
}
