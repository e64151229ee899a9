/*
 * Adapts one object to many small callback interfaces, picking behavior from an integer mode fixed
 * at construction. The companion prebuilds one instance for each mode from 0 to 23, so callers
 * select a mode by choosing an instance. a parses a JSON value, b reads facts from a Context and d
 * converts a single value, each by mode; e, f, g and c ignore the mode. Each branch casts its
 * untyped argument, so passing the wrong type for a mode fails with ClassCastException.
 */
package app.adapter

import android.content.Context
import android.content.pm.PackageManager.FEATURE_AUTOMOTIVE
import android.content.pm.PackageManager.FEATURE_EMBEDDED
import android.content.pm.PackageManager.FEATURE_TELEVISION
import android.content.pm.PackageManager.FEATURE_WATCH
import android.database.Cursor
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

import w5.a0_2

// One shared instance per mode; every callback method dispatches on [mode]
class AdapterDispatch(val mode: Int) : y2.h_2, i3.o_2.b_2<Any, Any>,
    f7.f_2.a_2<Any>, m6.a_2.a_3<Any>, x5.a_2.a_3<Any>, y2.e_2<Any, Any>, e4.g_2<Any, Any>,
    pa.e_2<Any, Any>, pa.b_2<Any, Any, Any> {

    /**
     * Modes 9 and 10 consume a whole JSON object; mode 8 and every other mode pass the reader on
     * untouched.
     */
    override fun a(reader: JsonReader): Any {
        return with(reader) {
            when (mode) {
                8 -> x5.a_2.b(reader)
                9 -> {
                    var filename: String? = null
                    var contents: ByteArray? = null
                    beginObject()
                    while (hasNext()) {
                        // Keys may come in any order, unknown ones are skipped, and a repeated key
                        // keeps its last value; contents is Base64 text decoded without line
                        // wrapping.
                        when (nextName()) {
                            "filename" -> filename = nextString()
                            "contents" -> contents =
                                Base64.decode(nextString(), Base64.NO_WRAP)
                            else -> skipValue()
                        }
                    }
                    endObject()
                    // All absent required keys are collected before failing, so with both missing
                    // the message reads "Missing required properties: filename contents".
                    var missing = ""
                    if (filename == null) {
                        missing += " filename"
                    }
                    if (contents == null) {
                        missing += " contents"
                    }
                    if (missing.isNotEmpty()) {
                        throw IllegalStateException("Missing required properties:" + missing)
                    }
                    w5.f_2(filename, contents, null)
                }
                10 -> {
                    var baseAddr: Long? = null
                    var size: Long? = null
                    var name: String? = null
                    var uuid: String? = null
                    beginObject()
                    while (hasNext()) {
                        when (nextName()) {
                            "baseAddress" -> baseAddr = nextLong()
                            "size" -> size = nextLong()
                            "name" -> name = nextString()
                            "uuid" -> {
                                // uuid is optional, so it may stay null; when present, its Base64
                                // text is decoded and the bytes are turned into a string with the
                                // charset a0_2.a.
                                val nuuid = Base64.decode(nextString(), Base64.NO_WRAP)
                                uuid = String(nuuid, a0_2.a)
                            }
                            else -> skipValue()
                        }
                    }
                    endObject()
                    var missing = ""
                    if (baseAddr == null) {
                        missing += " baseAddress"
                    }
                    if (size == null) {
                        missing += " size"
                    }
                    if (name == null) {
                        missing += " name"
                    }
                    if (missing.isNotEmpty()) {
                        throw IllegalStateException("Missing required properties:" + missing)
                    }
                    // The !! assertions hold because any null among the three has already thrown
                    // above.
                    w5.n_2(baseAddr!!, size!!, name!!, uuid, null)
                }
                else -> x5.a_2.a(reader)
            }
        }
    }

    override fun b(o: Any?): String {
        return when (mode) {
            5 -> {
                // Mode 5 gives the target SDK as text, or an empty string when applicationInfo is
                // null.
                val applicationInfo = (o as Context).applicationInfo
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            else -> {
                o as Context
                val sdkVersion = Build.VERSION.SDK_INT
                // The first matching feature wins, so a device with both TV and watch features
                // reports "tv"; automotive and embedded are checked only from API 23 and 26, the
                // levels those constants came with, and no match gives an empty string.
                when {
                    o.packageManager.hasSystemFeature(FEATURE_TELEVISION) -> "tv"
                    o.packageManager.hasSystemFeature(FEATURE_WATCH) -> "watch"
                    sdkVersion >= 23
                            && o.packageManager.hasSystemFeature(FEATURE_AUTOMOTIVE) -> "auto"
                    sdkVersion >= 26
                            && o.packageManager.hasSystemFeature(FEATURE_EMBEDDED) -> "embedded"
                    else -> ""
                }
            }
        }
    }

    /**
     * Expects p1 to be a Pair of two lists and p2 a list, and returns the three in that order as a
     * Triple.
     */
    override fun e(p1: Any?, p2: Any?): Any {
        val (bookmarks, history) = p1 as Pair<*, *>
        p2 as List<*>
        return Triple(bookmarks as List<*>, history as List<*>, p2)
    }

    /**
     * Modes 1 and 2 never return; they throw with o as the cause. Any mode not listed falls to the
     * last branch, which lowercases the text in the default locale before handing it to fc.n_2.G0.
     */
    override fun d(o: Any?): Any {
        return when (mode) {
            1 -> {
                throw j3.a_2("Timed out while trying to open db.", o as Throwable?)
            }
            2 -> {
                throw j3.a_2("Timed out while trying to acquire the lock.", o as Throwable?)
            }
            3 -> {
                (o as Cursor).count > 0
            }
            4 -> {
                val cursor = o as Cursor
                // Two passes concatenate the first column's blob from each remaining row: the
                // first sums the lengths so the result is allocated once at its exact size, and
                // the second copies each blob at a running offset. Blobs of 3 and 5 bytes give 8
                // bytes, with the second starting at offset 3; no rows give an empty array.
                val arrayList = ArrayList<ByteArray>()
                var total = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    arrayList.add(blob)
                    total += blob.size
                }
                val out = ByteArray(total)
                var position = 0
                for (i in arrayList.indices) {
                    val src = arrayList[i]
                    System.arraycopy(src, 0, out, position, src.size)
                    position += src.size
                }
                out
            }
            12 -> {
                val r = o as a0_2
                a6.a_2.b.h(r).toByteArray(Charset.forName("UTF-8"))
            }
            13 -> {
                val r = o as e7.i_2
                try {
                    // The buffer is sized from r.e() and filled by r.c(output); a nonzero b0()
                    // afterwards is rejected, and an IOException is rethrown unchecked with a
                    // message built from r.j("byte array").
                    val size: Int = r.e()
                    val serialized = ByteArray(size)
                    val output = q7.i_2.b_2(serialized, 0, size)
                    r.c(output)
                    if (output.b0() != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    }
                    serialized
                } catch (e: IOException) {
                    throw RuntimeException(r.j("byte array"), e)
                }
            }
            15 -> {
                mb.e_2.V(o as List<*>)
            }
            16 -> {
                o as List<*>
            }
            17 -> {
                val result = (o as List<*>).filterIsInstance<n8.a_2.b_2.a_3>()
                result
            }
            18, 19, 20, 21 -> {
                val (page, _) = o as Pair<*, *>
                "file://" + (page as File)
            }
            else ->
                fc.n_2.G0(
                    (o as CharSequence).toString().lowercase(Locale.getDefault())
                ).toString()
        }
    }

    companion object {

        @JvmField
        val MODE_0 = AdapterDispatch(0)
        @JvmField
        val MODE_1 = AdapterDispatch(1)
        @JvmField
        val MODE_2 = AdapterDispatch(2)
        @JvmField
        val MODE_3 = AdapterDispatch(3)
        @JvmField
        val MODE_4 = AdapterDispatch(4)
        @JvmField
        val MODE_5 = AdapterDispatch(5)
        @JvmField
        val MODE_6 = AdapterDispatch(6)
        @JvmField
        val MODE_7 = AdapterDispatch(7)
        @JvmField
        val MODE_8 = AdapterDispatch(8)
        @JvmField
        val MODE_9 = AdapterDispatch(9)
        @JvmField
        val MODE_10 = AdapterDispatch(10)
        @JvmField
        val MODE_11 = AdapterDispatch(11)
        @JvmField
        val MODE_12 = AdapterDispatch(12)
        @JvmField
        val MODE_13 = AdapterDispatch(13)
        @JvmField
        val MODE_14 = AdapterDispatch(14)
        @JvmField
        val MODE_15 = AdapterDispatch(15)
        @JvmField
        val MODE_16 = AdapterDispatch(16)
        @JvmField
        val MODE_17 = AdapterDispatch(17)
        @JvmField
        val MODE_18 = AdapterDispatch(18)
        @JvmField
        val MODE_19 = AdapterDispatch(19)
        @JvmField
        val MODE_20 = AdapterDispatch(20)
        @JvmField
        val MODE_21 = AdapterDispatch(21)
        @JvmField
        val MODE_22 = AdapterDispatch(22)
        @JvmField
        val MODE_23 = AdapterDispatch(23)
    }

    override fun f(e: Exception?) {
    }

    /**
     * Returns e4.k_2.d(null) whatever the input or mode.
     */
    override fun g(o: Any?): e4.h_2<Any> {
        return e4.k_2.d(null)
    }

    override fun c(b: m6.b_2<Any>) {
        // No-op handler
    }

}
