/*
 * Builds the display settings from XML and wires three entries to dialogs: the dark theme as a
 * single-choice list, the tab layout as a radio column, and the text size as a seek bar. Each
 * entry's summary shows its stored value and changes only when a dialog's OK stores a new one. The
 * static handlers receive the dialog's state (picked index, seek bar or radio column) together
 * with the click's which. All values are read and written through the app-wide user preferences.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.BrowserApp;
import com.xz.styx.DisplayPreferenceDialog;
import com.xz.styx.DisplayPreferenceHolder;
import com.xz.styx.R;

import preferences.UserPreferences;

/**
 * The browser's display settings: the dark theme, picked in a dialog, the tab layout, checked in a
 * column, and the pages' text size, set with a seek bar. A cancelled dialog leaves the value as it was.
 */
public final class DisplaySettingsFragment extends PreferenceFragmentCompat {

    /** The text size's seek bar runs from 50% to 200%. */
    private static final int SMALLEST_TEXT = 50;

    /**
     * Fetched from the app singleton on each call rather than kept in a field, so the static
     * handlers can use it too.
     */
    private static UserPreferences preferences() {
        return BrowserApp.getInstance().getUserPreferences();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_display, rootKey);
        Preference theme = findPreference("dark_theme");
        String[] themes = getResources().getStringArray(R.array.themes);
        // Index 1 of the themes array stands for dark mode and index 0 for light; the same mapping
        // is used when OK stores the pick.
        theme.setSummary(themes[preferences().getDarkModeEnabled() ? 1 : 0]);
        theme.setOnPreferenceClickListener(clicked -> {
            // A new state object is made on each click, starting at the stored choice, so OK with
            // no tap stores the same value again.
            DisplayPreferenceDialog dialog = new DisplayPreferenceDialog(clicked, themes,
                    preferences().getDarkModeEnabled() ? 1 : 0);
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.dark_theme)
                    .setSingleChoiceItems(themes, dialog.picked, new DisplayClickListener(dialog, this))
                    .setPositiveButton(android.R.string.ok, new DisplayClickListener(dialog, this))
                    .setOnCancelListener(new DisplayCancelListener(dialog, this))
                    .show();
            return true;
        });
        Preference layout = findPreference("tab_layout");
        layout.setSummary(preferences().getTabsInDrawer() ? R.string.tabs_in_drawer : R.string.tabs_in_strip);
        layout.setOnPreferenceClickListener(this::showLayoutDialog);
        Preference textSize = findPreference("text_size");
        textSize.setSummary(preferences().getTextSize() + "%");
        textSize.setOnPreferenceClickListener(clicked -> {
            SeekBar seekBar = new SeekBar(requireContext());
            // The bar's progress runs from 0 to 150 and is offset by 50 to give 50–200%; for
            // example, a stored 100% becomes progress 50.
            seekBar.setMax(200 - SMALLEST_TEXT);
            seekBar.setProgress(preferences().getTextSize() - SMALLEST_TEXT);
            DisplayPreferenceHolder holder = new DisplayPreferenceHolder(clicked, seekBar);
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.text_size)
                    .setView(seekBar)
                    .setPositiveButton(android.R.string.ok, new DisplayClickListener(holder, this))
                    .setOnCancelListener(new DisplayCancelListener(holder, this))
                    .show();
            return true;
        });
    }

    /** The tab layout's dialog: a column of the layouts, the one in use checked; OK keeps the one checked. */
    private boolean showLayoutDialog(Preference preference) {
        RadioGroup column = new RadioGroup(requireContext());
        // The drawer button is added first, so child 0 means drawer; onLayoutDialogClick relies on
        // this order when it stores i == 0.
        for (int choice : new int[] {R.string.tabs_in_drawer, R.string.tabs_in_strip}) {
            RadioButton button = new RadioButton(requireContext());
            button.setText(choice);
            column.addView(button);
        }
        ((RadioButton) column.getChildAt(preferences().getTabsInDrawer() ? 0 : 1)).setChecked(true);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tab_layout)
                .setView(column)
                .setPositiveButton(android.R.string.ok, new GeneralClickListener(column, this, new SummaryUpdater(preference)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /** The layout checked in the column is kept; the browser's windows take it when they open. */
    public static void onLayoutDialogClick(LinearLayout column, DisplaySettingsFragment fragment, SummaryUpdater updater,
            DialogInterface dialog, int which) {
        // A RadioGroup keeps at most one of its buttons checked, so at most one value is stored
        // and one summary is written.
        for (int i = 0; i < column.getChildCount(); i++) {
            RadioButton button = (RadioButton) column.getChildAt(i);
            if (button.isChecked()) {
                preferences().setTabsInDrawer(i == 0);
                updater.updateSummary(button.getText().toString());
            }
        }
    }

    /** A pick marks the choice; OK keeps it. */
    public static void onThemeDialogClick(DisplayPreferenceDialog dialog, DisplaySettingsFragment fragment, DialogInterface dialogInterface, int which) {
        // Choice taps pass the item's index (0 or more), while dialog buttons pass negative
        // constants; this is how a pick is told apart from OK.
        if (which >= 0) {
            dialog.picked = which;
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            preferences().setDarkModeEnabled(dialog.picked == 1);
            dialog.preference.setSummary(dialog.choices[dialog.picked]);
        }
    }

    public static void onTextSizeDialogClick(DisplayPreferenceHolder holder, DisplaySettingsFragment fragment, DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // For example, progress 75 stores 125 and shows the summary "125%".
            int size = SMALLEST_TEXT + holder.seekBar.getProgress();
            preferences().setTextSize(size);
            holder.preference.setSummary(size + "%");
        }
    }

    /** A cancelled dialog keeps nothing. */
    public static void onThemeDialogCancel(DisplayPreferenceDialog dialog, DisplaySettingsFragment fragment, DialogInterface dialogInterface) {
    }

    /**
     * Nothing is saved here, because values are stored only on OK, and the discarded state object
     * takes the unsaved pick with it.
     */
    public static void onTextSizeDialogCancel(DisplayPreferenceHolder holder, DisplaySettingsFragment fragment, DialogInterface dialogInterface) {
    }
}
