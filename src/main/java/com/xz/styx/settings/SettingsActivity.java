/*
 * Hosts the browser's settings screens in the activity's content view. A fresh start shows the
 * root list, and each preference that names a fragment class replaces the shown screen with that
 * fragment. The new screen goes on the back stack, so Back returns to the list.
 */
package com.xz.styx.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.settings.fragment.BrowserSettingsFragment;

/**
 * The browser's settings: the list of the settings screens, and the screen picked from it.
 */
public final class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager restores the shown screen itself, so adding the
        // root again would place a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BrowserSettingsFragment())
                    .commitNow();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference) {
        // The preference's fragment attribute holds a class name, which the manager's fragment
        // factory turns into a new instance.
        Fragment screen = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), preference.getFragment());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, screen)
                .addToBackStack(null)
                .commit();
        // Returning true tells the preference library that this navigation has been handled.
        return true;
    }
}
