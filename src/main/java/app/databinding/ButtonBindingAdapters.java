/*
 * Static adapter that resolves a string resource through one button's resources and hands it to
 * ViewUtils as the tooltip of a target button.
 */
package app.databinding;

import android.widget.ImageButton;

import util.ViewUtils;

public final class ButtonBindingAdapters {
    public static void bindTooltip(final ImageButton imageButton, final int stringId, final ImageButton tooltipTarget) {
        final String tooltip = imageButton.getResources().getString(stringId);
        ViewUtils.setTooltip(tooltipTarget, tooltip);
    }
}
