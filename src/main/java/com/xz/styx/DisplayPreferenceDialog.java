package com.xz.styx;

import androidx.preference.Preference;

/**
 * A display choice asked in a single-choice dialog: its preference, its choices, and the one picked
 * in the open dialog, which only its OK keeps.
 */
public final class DisplayPreferenceDialog {
    public final Preference preference;
    public final String[] choices;
    /**
     * An index into choices. It starts at the current choice and follows the taps while the dialog
     * is open.
     */
    public int picked;

    public DisplayPreferenceDialog(Preference preference, String[] choices, int current) {
        this.preference = preference;
        this.choices = choices;
        this.picked = current;
    }
}
