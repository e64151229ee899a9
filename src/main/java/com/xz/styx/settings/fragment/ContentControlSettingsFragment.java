package com.xz.styx.settings.fragment;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/**
 * The browser's content-control settings.
 */
public final class ContentControlSettingsFragment extends Fragment {

    /**
     * A click on one of this screen's preferences; false leaves it to the preference's own
     * handling, as this screen adds none of its own yet.
     */
    public static boolean handlePreferenceClick(ContentControlSettingsFragment fragment, Preference preference) {
        return false;
    }
}
