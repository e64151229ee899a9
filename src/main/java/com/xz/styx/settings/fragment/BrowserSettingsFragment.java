/*
 * Shows the root list of the browser's settings screens from its XML resource; choosing an entry
 * opens that screen through the hosting activity.
 */
package com.xz.styx.settings.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.R;

/**
 * The list of the browser's settings screens.
 */
public final class BrowserSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_browser, rootKey);
    }
}
