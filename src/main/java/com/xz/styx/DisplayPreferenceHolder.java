package com.xz.styx;

import android.widget.SeekBar;

import androidx.preference.Preference;

/**
 * A display setting asked with a view of its own: its preference and the seek bar that the open
 * dialog holds, whose value only its OK keeps.
 */
public final class DisplayPreferenceHolder {
    public final Preference preference;
    /**
     * The seek bar belongs to one open dialog, so each dialog needs a holder of its own.
     */
    public final SeekBar seekBar;

    public DisplayPreferenceHolder(Preference preference, SeekBar seekBar) {
        this.preference = preference;
        this.seekBar = seekBar;
    }
}
