package com.xz.styx.settings.fragment;

import androidx.preference.Preference;

/**
 * Shows a setting's choice as its preference's summary.
 */
public final class SummaryUpdater {
    private final Preference preference;

    public SummaryUpdater(Preference preference) {
        this.preference = preference;
    }

    /**
     * Takes effect at once, and the next call replaces the summary.
     */
    public void updateSummary(String summary) {
        preference.setSummary(summary);
    }
}
