/*
 * Groups unrelated stateless helpers in one singleton. It covers little-endian byte packing for
 * 16- and 32-bit values, with a length-prefix framing built on it for streams, and code-point
 * lookup in sorted step ranges plus case toggling. It also covers waiting on Play Core tasks;
 * dialog, toolbar, drawable and theme-colour helpers; prefixed file names under a root directory;
 * and MIME-type classification. The read and write length-prefix functions reuse the caller's 2-
 * and 4-byte buffers, so the same buffers must not be shared between threads.
 */
package app.util

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.xz.styx.BrowserApp
import content.FileKey
import java.net.ProtocolException
import database.DownloadRecord
import com.google.android.play.core.tasks.Tasks
import app.ui.ChoiceClickListener
import helpers.Helper
import com.google.android.play.core.tasks.Task
import downloads.DownloadModel
import androidx.appcompat.app.AlertDialog
import unicode.CaseTable
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialAttributes
import app.injection.AppComponent
import app.dialog.DialogUtils
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Method
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

@Suppress("unused")
object AppUtils : Helper {

    /**
     * Writes the low 16 bits little-endian into the caller's array and returns that same array, so
     * 0x1234 becomes [0x34, 0x12]; any array not exactly 2 long raises ProtocolException.
     */
    fun encodeShort(value: Int, bytes: ByteArray): ByteArray {
        if (bytes.size != 2) throw ProtocolException()
        bytes[0] = (value and 0xff).toByte() // least significant
        bytes[1] = (value shr 8 and 0xff).toByte() // most significant
        return bytes
    }

    /**
     * Masks each byte with 0xff before combining, so the result is always 0..65535; [0x34, 0x12]
     * gives 0x1234.
     */
    fun decodeShort(bytes: ByteArray): Int {
        if (bytes.size != 2) throw ProtocolException()
        return (bytes[0].toInt().and(0xff).or(bytes[1].toInt().and(0xff) shl 8))
    }

    /**
     * Same little-endian layout as encodeShort over four bytes, so 0x01020304 becomes [4, 3, 2,
     * 1].
     */
    fun encodeInt(value: Int, bytes: ByteArray): ByteArray {
        if (bytes.size != 4) throw ProtocolException("bytes size is ${bytes.size}")
        bytes[0] = (value and 0xff).toByte()
        bytes[1] = (value shr 8 and 0xff).toByte()
        bytes[2] = (value shr 16 and 0xff).toByte()
        bytes[3] = (value shr 24 and 0xff).toByte()
        return bytes
    }

    /**
     * Inverse of encodeInt; because the top byte is shifted by 24, a high byte of 0x80 or more
     * yields a negative Int.
     */
    fun decodeInt(bytes: ByteArray): Int {
        if (bytes.size != 4) throw ProtocolException()
        return (bytes[0].toInt().and(0xff))
            .or(bytes[1].toInt().and(0xff) shl 8)
            .or(bytes[2].toInt().and(0xff) shl 16)
            .or(bytes[3].toInt().and(0xff) shl 24)
    }

    /**
     * Joins the console host, the project id and the app id, with the app id prefixed by
     * "android:".
     */
    fun buildPerformanceUrl(projectId: String, appId: String): String {
        return String.format("%s/project/%s/performance/app/android:%s", "https://console.firebase.google.com", projectId, appId)
    }

    /**
     * Throws a message-less IllegalArgumentException when the condition is false.
     */
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    fun toModel(record: DownloadRecord): DownloadModel {
        return DownloadModel(record.id, record.fileName(), record.path(), record.url, record.size)
    }

    // Each range is {start, end, step}; the ranges are sorted by start.
    fun containsCodePoint(cacheArray: Array<IntArray>, codePoint: Int): Boolean {

        // Small code points use a linear scan: skip ranges ending below the point and stop at the
        // first one that could contain it. For example, with range {10, 20, 5}, 15 gives (15-10)%5
        // == 0, so true, while 16 gives false.
        if (codePoint <= 0xff) {
            for (range in cacheArray) {
                if (codePoint > range[1]) {
                    continue
                }
                if (codePoint < range[0]) {
                    return false
                }

                return (codePoint - range[0]) % range[2] == 0
            }

            return false
        }

        // Code points below the first range's start can match no range, so they return before the
        // binary search.
        if (cacheArray.isEmpty() || codePoint < cacheArray[0][0]) {
            return false
        }

        var low = 0
        var high = cacheArray.size

        var result = false

        // Binary search over half-open [low, high); a point that falls in a gap between ranges
        // ends with low == high and result still false.
        while (low < high) {
            val mid = (high - low) / 2 + low
            val range = cacheArray[mid]
            if (range[0] <= codePoint && codePoint <= range[1]) {
                result = (codePoint - range[0]) % range[2] == 0
                break
            }
            if (codePoint < range[0]) {
                high = mid
            } else {
                low = mid + 1
            }
        }

        return result
    }

    // A short of 0xffff means the real length follows as a 4-byte int.
    fun readLengthPrefix(stream: InputStream, shortBytes: ByteArray, intBytes: ByteArray): Int {
        if (shortBytes.size != 2) throw ProtocolException()
        if (intBytes.size != 4) throw ProtocolException()

        // Any read that does not fill the buffer, including end of stream, returns -1 instead of a
        // length.
        if (stream.read(shortBytes) != 2) return -1

        val signedShort = decodeShort(shortBytes)

        // Only the exact marker value switches to the 4-byte form; every other decoded value is
        // the length itself.
        if (signedShort != 0xffff) return signedShort

        if (stream.read(intBytes) != 4) return -1

        return decodeInt(intBytes)
    }

    fun writeLengthPrefix(stream: OutputStream, length: Int, shortBytes: ByteArray, intBytes: ByteArray) {
        if (shortBytes.size != 2) throw ProtocolException()
        if (intBytes.size != 4) throw ProtocolException()

        // 65535 itself cannot use the short form because it equals the marker, so it is written as
        // ff ff followed by four bytes. 70000 is written as ff ff followed by its little-endian
        // int.
        if (length < 0xffff) {
            encodeShort(length, shortBytes)
            stream.write(shortBytes)
            return
        }

        stream.write(0xff)
        stream.write(0xff)

        encodeInt(length, intBytes)
        stream.write(intBytes)

    }

    fun toggleCase(codePoint: Int): Int {
        // A non-zero table entry overrides the platform mapping. Otherwise a point that lowercases
        // to something different is lowered, and anything else is uppercased, so 'a' becomes 'A'.
        if (codePoint < CaseTable.chars.size && CaseTable.chars[codePoint].code != 0) return CaseTable.chars[codePoint].code
        val lw = Character.toLowerCase(codePoint)
        if (lw != codePoint) return lw
        return Character.toUpperCase(codePoint)
    }

    @Throws(ExecutionException::class)
    fun <ResultT> getTaskResult(task: Task<ResultT>): ResultT? {
        // A task that is not yet complete is not successful and so also ends in
        // ExecutionException, whose cause is the task's exception, possibly null.
        if (task.isSuccessful) {
            return task.result
        }
        throw ExecutionException(task.exception)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun <ResultT> awaitTask(task: Task<ResultT>?): ResultT? {
        if (task == null) throw NullPointerException("Task must not be null")

        // A completed task is unwrapped directly without blocking.
        if (task.isComplete) {
            return getTaskResult(task)
        }

        // Play Core's wait: listeners for both success and failure, so either outcome ends it.
        return Tasks.await(task)
    }

    /**
     * If selected is not among the values, idx is -1 and no item starts checked; duplicate values
     * check the first match.
     */
    fun <T> setChoiceItems(builder: AlertDialog.Builder, choices: List<Pair<T, String>>, selected: T, handler: (T) -> Unit) {
        val values = choices.map { it.first }
        val idx = values.indexOf(selected)
        val items = choices.map { it.second }.toTypedArray()

        builder
            .setSingleChoiceItems(items, idx, ChoiceClickListener(handler, choices))
    }

    /**
     * Manufacturer is lowercased with a fixed English locale so the comparison does not depend on
     * the device locale.
     */
    fun isLgeOrSamsung(): Boolean = android.os.Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "lge" || android.os.Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "samsung"

    fun createDialog(builder: AlertDialog.Builder): Dialog {
        // The width limit is applied to the dialog returned by show(), using the builder's
        // context.
        val dialog = builder.show()
        DialogUtils.limitDialogWidth(builder.context, dialog)
        return dialog
    }

    fun copyToClipboard(clipboard: ClipboardManager, text: String) {
        // The clip label is always "URL", whatever the text holds.
        clipboard.setPrimaryClip(ClipData.newPlainText("URL", text))
    }

    fun getAppComponent(context: Context): AppComponent {
        // Throws a cast exception if the application object is not BrowserApp.
        return (context.applicationContext as BrowserApp).applicationComponent
    }

    fun getFragmentAppComponent(fragment: Fragment): AppComponent {
        // Throws if the fragment is detached, because a null context cannot be cast to BrowserApp.
        return (fragment.context?.applicationContext as BrowserApp).applicationComponent
    }

    /**
     * Scales the existing alpha by factor/255, so alpha 200 with factor 128 gives 25600/255 = 100;
     * RGB is kept.
     */
    fun withAlpha(color: Int, factor: Int): Int =
        ColorUtils.setAlphaComponent(color, Color.alpha(color) * factor / 255)

    fun findToolbarTextView(toolbar: Toolbar, title: CharSequence?): TextView? {
        // Checks direct children only. TextUtils.equals treats two null texts as equal, so a null
        // title matches a view with null text.
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            view as? TextView ?: continue
            if (TextUtils.equals(view.text, title)) {
                return view
            }
        }
        return null
    }

    fun stackTraceToString(t: Throwable): String {
        var ex: Throwable? = t
        while (ex != null) {
            if (ex is UnknownHostException) {
                return ""
            }
            ex = ex.cause
        }

        val wrt = StringWriter()
        val pwrt = PrintWriter(wrt)
        t.printStackTrace(pwrt)
        pwrt.flush()
        return wrt.toString()
    }

    /**
     * Each of these builders joins a distinct prefix to the key's name inside root, so one key
     * maps to several separate files.
     */
    fun getMFile(root: File, key: FileKey): File {
        return File(root, "m_" + key.name)
    }

    fun getWpFile(root: File, key: FileKey): File {
        return File(root, "wp_" + key.name)
    }

    fun getBFile(root: File, key: FileKey): File {
        return File(root, "b_" + key.name)
    }

    fun getMeFile(root: File, key: FileKey): File {
        return File(root, "me_" + key.name)
    }

    fun getEFile(root: File, key: FileKey): File {
        return File(root, "e_" + key.name)
    }

    fun getWFile(root: File, key: FileKey): File {
        return File(root, "w_" + key.name)
    }

    fun applyAlphaFactor(overlay: Int, parent: Int, factor: Float): Int =
        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(parent, Math.round(Color.alpha(parent) * factor)), overlay)

    fun tintDrawable(result: Drawable, color: Int) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colour. BlendModeColorFilter
        // exists only from API 29, so older versions use the PorterDuff filter.
        result.colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun findStateDrawable(background: StateListDrawable, stateMask: Int): Drawable {
        return try {
            // Both methods are looked up by reflection. Any failure, such as a missing method or
            // an invocation error, falls back to returning the whole StateListDrawable.
            val getStateDrawableIndexMethod: Method = StateListDrawable::class.java.getMethod("getStateDrawableIndex", IntArray::class.java)
            val getStateDrawableMethod: Method = StateListDrawable::class.java.getMethod("getStateDrawable", Int::class.javaPrimitiveType!!)

            (getStateDrawableMethod.invoke(background,
                getStateDrawableIndexMethod.invoke(background, intArrayOf(stateMask)) as Int) as Drawable)
        } catch (ignored: Exception) {
            background
        }
    }

    var cachedNames: Array<String?>? = null

    fun getThemeInt(context: Context, resId: Int, defValue: Int): Int {

        // Returns the resolved TypedValue's raw data, or defValue when the theme does not define
        // the attribute.
        return MaterialAttributes.resolve(context, resId)?.data ?: defValue
    }

    fun getThemeColor(view: View, attribute: Int): Int {

        // MaterialColors throws when the attribute is unresolved, and the view's class name is
        // used in that error message.
        return MaterialColors.getColor(view.context, attribute, view.javaClass.canonicalName)
    }

    fun getMimeCategory(mimeType: String): Int {
        // Matches the whole string exactly, so a value with parameters such as "text/css;
        // charset=utf-8" skips the exact cases. Only the prefix checks still apply, and that
        // example falls to 1; "image/png" gives 4.
        return when (mimeType) {
            "text/javascript", "application/javascript", "application/json", "application/x-javascript" ->
                2
            "text/css" -> 8
            else -> if (mimeType.startsWith("image/")) {
                4
            } else if (mimeType.startsWith("video/") || mimeType.startsWith("audio/")) {
                64
            } else if (mimeType.startsWith("font/")) {
                128
            } else {
                1 // default
            }
        }
    }
}
