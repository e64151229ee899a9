/*
 * Reads attribute values from a context's current theme; the background colour is one such lookup.
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the current theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the final colour rather than a reference
        // to a colour resource.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getBackgroundColor(Context context) {
        return getThemeColor(context, android.R.attr.colorBackground);
    }
}
