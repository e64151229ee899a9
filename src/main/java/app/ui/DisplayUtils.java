package app.ui;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Density-independent pixels in the screen's pixels. */
    public static int dpToPx(float dp) {
        // The system density is used, not a given context's, and the result is rounded: 4 dp at
        // density 2.75 is 11 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
