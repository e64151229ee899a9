package com.xz.styx.settings.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.xz.styx.BrowserApp;

import content.FileKey;

import kotlin.jvm.internal.Ref;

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

    /**
     * The positive button of a list's dialog: keeps whether the list is used (the switch) and its
     * address (the text field), and marks the lists changed.
     */
    public static void onDialogClick(FileKey key, SwitchCompat enabled, EditText address, ContentControlSettingsFragment fragment,
            Ref.BooleanRef changed, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BrowserApp.getInstance().getUserPreferences().setSubscription(key.name, enabled.isChecked(),
                    address.getText().toString());
            changed.element = true;
        }
    }
}
