package com.xz.styx.icon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The navigation bar's tabs button: shows the number of open tabs.
 */
public class TabCountView extends AppCompatTextView {

    public TabCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shown as a plain decimal with no cap: 100 tabs show "100".
     */
    public void updateCount(int count) {
        setText(String.valueOf(count));
    }
}
