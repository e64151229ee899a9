package com.xz.styx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The toolbar's page-load progress, a horizontal bar.
 */
public class ProgressBar extends android.widget.ProgressBar {

    /**
     * Passes the horizontal style attribute as the default, so the bar draws as a line instead of
     * a spinner.
     */
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
