package com.xz.styx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The browser's content frame: holds the page view of the current tab.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * This is the only constructor, the one that layout inflation calls.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
