package com.xz.styx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The navigation bar's field for an address or a search.
 */
public class SearchView extends AppCompatEditText {

    /**
     * This is the only constructor, the one that layout inflation calls.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
