/*
 * Small Android helpers for screens: finding a display file name for a Uri, building and showing a
 * positioned Snackbar, reading the current locale, drawing an inverted grayscale copy of a bitmap
 * and switching the status bar icons between dark and light. The two showSnackbar functions are
 * thin wrappers that pass a string, a 4000 ms duration and the chosen gravity to makeSnackbar.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.view.Window

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.ui.DisplayUtils

import com.google.android.material.snackbar.Snackbar
import com.xz.styx.BrowserApp
import com.xz.styx.R

import java.util.Locale

/**
 * For content Uris the name is the provider's DISPLAY_NAME on the first row. If that gives
 * nothing, or the scheme is anything else, the text after the last '/' of the path is used, so
 * "/x/docs/report.pdf" gives "report.pdf", and a path with no '/' is returned whole. The result is
 * null only when both sources fail.
 */
@SuppressLint("Range")
fun Uri.getFileName(): String? {
    var result: String? = null
    if (scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = false)) {
        // use closes the cursor after reading. An empty cursor leaves result null, so the path
        // fallback below applies.
        BrowserApp.getInstance().contentResolver
            .query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                result = if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else {
                    null
                }
            }
    }
    return result ?: path?.let { p ->
        val cut = p.lastIndexOf('/')
        if (cut != -1) p.substring(cut + 1) else p
    }
}

/**
 * When the layout has coordinator_layout, the Snackbar is attached there and its layout params are
 * rewritten so the gravity takes effect. TOP gets a 30 dp top margin, and any other gravity gets a
 * 30 dp bottom margin. Without that view, a plain Snackbar on the content view is returned without
 * being shown here.
 */
@SuppressLint("WrongConstant")
fun Activity.makeSnackbar(text: String, duration: Int, gravity: Int): Snackbar {
    val coordinatorLayout = findViewById<View>(R.id.coordinator_layout)
    if (coordinatorLayout == null) {
        return Snackbar.make(findViewById(android.R.id.content), text, duration)
    }
    val snackbar = Snackbar.make(coordinatorLayout, text, 4000)
    // The cast holds because the Snackbar's parent is a CoordinatorLayout.
    val lp = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
    lp.gravity = gravity
    if (gravity == Gravity.TOP) {
        lp.topMargin = DisplayUtils.dpToPx(30f)
    } else {
        lp.bottomMargin = DisplayUtils.dpToPx(30f)
    }
    snackbar.view.layoutParams = lp
    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
    snackbar.show()
    return snackbar
}


fun Context.getAppLocale(): Locale {
    val config = resources.configuration
    // From API 24 the configuration holds a locale list, and entry 0 is the primary locale.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        config.locales[0]
    } else {
        @Suppress("DEPRECATION") config.locale
    }
}

/**
 * The saturation matrix is applied first (preConcat). Then each colour channel becomes 255 minus
 * its value, and alpha is kept. A pixel with gray level 200 comes out at 55, so light content
 * turns dark. The result is always a new ARGB_8888 bitmap of the same size.
 */
fun invertGrayscale(bitmap: Bitmap): Bitmap {
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint()

    val gray = ColorMatrix().apply { setSaturation(0f) }
    val invert = ColorMatrix(
        floatArrayOf(
            -1f, 0f, 0f, 0f,  255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )
    )
    invert.preConcat(gray)

    paint.colorFilter = ColorMatrixColorFilter(invert)
    canvas.drawBitmap(bitmap, 0f, 0f, paint)
    return output
}

fun setLightStatusBar(window: Window, darkText: Boolean) {
    // Only the light-status-bar bit is set or cleared. The other visibility flags already on the
    // decor view are kept.
    var flags = window.decorView.systemUiVisibility
    flags = if (darkText) {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    window.decorView.systemUiVisibility = flags
}


fun Activity.showSnackbarRes(
    resId: Int,
    gravity: Int = Gravity.BOTTOM
) {
    makeSnackbar(getString(resId), 4000, gravity).show()
}

fun Activity.showSnackbarText(
    text: String,
    gravity: Int = Gravity.BOTTOM
) {
    makeSnackbar(text, 4000, gravity).show()
}
