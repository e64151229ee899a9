package util;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

/**
 * View helpers of the browser's bindings.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setTooltip(View view, String tooltip) {
        // TooltipCompat also covers versions without native tooltips; a null text removes the
        // tooltip.
        TooltipCompat.setTooltipText(view, tooltip);
    }
}
