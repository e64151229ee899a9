/*
 * Builds the general settings screen, where each of five preferences opens a choice dialog that
 * saves the pick to the app's UserPreferences and rewrites that preference's summary.
 * onCreatePreferences reads every current value and turns it into a display name through the
 * string arrays. It then wires each preference through show, which pairs the preference with a
 * SummaryUpdater that is handed on to its dialog. The dialogs go through choose, whose checked
 * index is the stored value's position in the same array the handler later indexes. The resource
 * arrays and the HOME_PAGES and USER_AGENTS tables must therefore stay in step. The public static
 * handlers receive the fragment, the updater, the dialog and the picked index, save the value and
 * set the summary.
 */
package com.xz.styx.settings.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dialog.DialogUtils;
import app.util.AppUtils;

import com.xz.styx.BrowserApp;
import com.xz.styx.R;
import com.xz.styx.browser.activity.BrowserActivity;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import preferences.UserPreferences;

/**
 * The browser's general settings: where downloads go, the home page, the search provider, search
 * suggestions and the user agent. Each preference's summary shows its choice.
 */
public final class GeneralSettingsFragment extends PreferenceFragmentCompat {

    /** The home pages to pick from; the last choice is a page typed in. */
    private static final String[] HOME_PAGES = {BrowserActivity.HOME_PAGE, "about:blank", BrowserActivity.BOOKMARK_PAGE};

    /**
     * Position 0 holds null and position 1 the desktop agent; these positions line up with
     * R.array.user_agents, whose display names are looked up by the same index.
     */
    private static final String[] USER_AGENTS = {null, BrowserActivity.DESKTOP_USER_AGENT};

    /**
     * Fetched anew on each call, so the static handlers can reach the preferences without any
     * fragment field.
     */
    private static UserPreferences preferences() {
        return BrowserApp.getInstance().getUserPreferences();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before show, because findPreference looks keys up in the hierarchy this XML
        // creates.
        setPreferencesFromResource(R.xml.preferences_general, rootKey);
        UserPreferences preferences = preferences();
        show("download_location", preferences.getDownloadDirectory(), this::showDownloadLocationDialog);
        show("home_page", homePageName(preferences.getHomePage()), this::showHomePageDialog);
        // Provider names and URLs are parallel arrays, so the stored URL's index picks the name; a
        // URL not in the list gives -1 and is shown as the URL itself.
        List<String> urls = Arrays.asList(getResources().getStringArray(R.array.search_provider_urls));
        String[] providers = getResources().getStringArray(R.array.search_providers);
        int provider = urls.indexOf(preferences.getSearchUrl());
        show("search_provider", provider < 0 ? preferences.getSearchUrl() : providers[provider], this::showSearchProviderDialog);
        // Suggestions off shows entry 0 and on shows entry 1, matching onSearchSuggestionsClick,
        // which stores which == 1.
        show("search_suggestions", getResources().getStringArray(R.array.search_suggestions)[preferences.getSearchSuggestions() ? 1 : 0],
                this::showSearchSuggestionsDialog);
        show("user_agent", getResources().getStringArray(R.array.user_agents)[Arrays.asList(USER_AGENTS).indexOf(preferences.getUserAgent())],
                this::showUserAgentChooserDialog);
    }

    /**
     * Each showXxxDialog method reference fits this shape, so show can open any of the dialogs and
     * pass along this preference's updater.
     */
    private interface DialogOpener {
        void open(SummaryUpdater updater);
    }

    /**
     * Sets the starting summary once, then opens the dialog with the same updater on every click,
     * so later choices rewrite only this preference's summary; returning true marks the click as
     * handled.
     */
    private void show(String key, String summary, DialogOpener dialog) {
        Preference preference = findPreference(key);
        SummaryUpdater updater = new SummaryUpdater(preference);
        updater.updateSummary(summary);
        preference.setOnPreferenceClickListener(clicked -> {
            dialog.open(updater);
            return true;
        });
    }

    /**
     * Maps a home page URL to its display name by its position in HOME_PAGES and
     * R.array.home_pages; any other URL, such as one typed in, is shown as is.
     */
    private String homePageName(String url) {
        int index = Arrays.asList(HOME_PAGES).indexOf(url);
        return index < 0 ? url : getResources().getStringArray(R.array.home_pages)[index];
    }

    /** A dialog of choices, the one in use checked, that is closed by its choice or by Cancel. */
    private void choose(int title, String[] choices, int checked, DialogInterface.OnClickListener listener, SummaryUpdater updater) {
        // The Cancel listener carries kind 4, the same kind the typed-folder picker's Cancel uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(choices, checked, listener)
                .setNegativeButton(android.R.string.cancel, new GeneralDialogClickListener(this, updater, 4));
        AppUtils.INSTANCE.createDialog(builder);
    }

    private void showDownloadLocationDialog(SummaryUpdater updater) {
        // Checks entry 0 when the stored folder equals the public Downloads path, and entry 1, the
        // typed-folder choice, for any other path.
        boolean standard = preferences().getDownloadDirectory().equals(standardDownloadDirectory());
        choose(R.string.download_location, getResources().getStringArray(R.array.download_locations), standard ? 0 : 1,
                new GeneralDialogClickListener(this, updater, 0), updater);
    }

    private static String standardDownloadDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /** The system's Downloads, or a folder typed into the picker. */
    public static void onDownloadLocationClick(GeneralSettingsFragment fragment, SummaryUpdater updater, DialogInterface dialog, int which) {
        // The choice dialog is closed first, so the typed-folder picker opened for entry 1 does
        // not sit on top of it.
        dialog.dismiss();
        if (which == 0) {
            preferences().setDownloadDirectory(standardDownloadDirectory());
            updater.updateSummary(standardDownloadDirectory());
        } else {
            fragment.showCustomDownloadLocationPicker(updater);
        }
    }

    private void showCustomDownloadLocationPicker(SummaryUpdater updater) {
        EditText path = new EditText(requireContext());
        path.setText(preferences().getDownloadDirectory());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.download_location)
                .setView(path)
                .setPositiveButton(android.R.string.ok, new GeneralClickListener(path, this, updater))
                .setNegativeButton(android.R.string.cancel, new GeneralDialogClickListener(this, updater, 4));
        AppUtils.INSTANCE.createDialog(builder);
    }

    public static void onCustomDownloadLocationClick(EditText path, GeneralSettingsFragment fragment, SummaryUpdater updater,
            DialogInterface dialog, int which) {
        // The text is trimmed, and blank input changes nothing: typing only spaces keeps the old
        // folder and its summary.
        String folder = path.getText().toString().trim();
        if (!folder.isEmpty()) {
            preferences().setDownloadDirectory(folder);
            updater.updateSummary(folder);
        }
    }

    private void showHomePageDialog(SummaryUpdater updater) {
        // A typed home page matches no HOME_PAGES slot, so indexOf gives -1 and no entry is
        // checked.
        choose(R.string.home_page, getResources().getStringArray(R.array.home_pages),
                Arrays.asList(HOME_PAGES).indexOf(preferences().getHomePage()), new GeneralDialogClickListener(this, updater, 1), updater);
    }

    public static void onHomePageClick(GeneralSettingsFragment fragment, SummaryUpdater updater, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Entries 0 to 2 are fixed pages and are shown by their names; the entry after them, index
        // 3, opens a text dialog prefilled with the current page, and its result is saved and
        // shown without any mapping.
        if (which < HOME_PAGES.length) {
            preferences().setHomePage(HOME_PAGES[which]);
            updater.updateSummary(fragment.homePageName(HOME_PAGES[which]));
        } else {
            DialogUtils.INSTANCE.showEditTextDialog((AppCompatActivity) fragment.requireActivity(), R.string.home_page,
                    R.string.home_page_hint, preferences().getHomePage(), android.R.string.ok, url -> {
                        preferences().setHomePage(url);
                        updater.updateSummary(url);
                        return Unit.INSTANCE;
                    });
        }
    }

    private void showSearchProviderDialog(SummaryUpdater updater) {
        List<String> urls = Arrays.asList(getResources().getStringArray(R.array.search_provider_urls));
        // The URL list goes to the listener as items, so onSearchProviderClick reads the address
        // at the same index as the name.
        choose(R.string.search_provider, getResources().getStringArray(R.array.search_providers),
                urls.indexOf(preferences().getSearchUrl()), new GeneralClickListener(urls, this, updater), updater);
    }

    /** items are the providers' addresses, in the order of their names. */
    public static void onSearchProviderClick(List items, GeneralSettingsFragment fragment, SummaryUpdater updater,
            DialogInterface dialog, int which) {
        dialog.dismiss();
        preferences().setSearchUrl((String) items.get(which));
        updater.updateSummary(fragment.getResources().getStringArray(R.array.search_providers)[which]);
    }

    private void showSearchSuggestionsDialog(SummaryUpdater updater) {
        choose(R.string.search_suggestions, getResources().getStringArray(R.array.search_suggestions),
                preferences().getSearchSuggestions() ? 1 : 0, new GeneralDialogClickListener(this, updater, 2), updater);
    }

    public static void onSearchSuggestionsClick(GeneralSettingsFragment fragment, SummaryUpdater updater, DialogInterface dialog, int which) {
        dialog.dismiss();
        preferences().setSearchSuggestions(which == 1);
        updater.updateSummary(fragment.getResources().getStringArray(R.array.search_suggestions)[which]);
    }

    private void showUserAgentChooserDialog(SummaryUpdater updater) {
        choose(R.string.user_agent, getResources().getStringArray(R.array.user_agents),
                Arrays.asList(USER_AGENTS).indexOf(preferences().getUserAgent()), new GeneralDialogClickListener(this, updater, 3), updater);
    }

    public static void onUserAgentClick(GeneralSettingsFragment fragment, SummaryUpdater updater, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 0 stores null, which is the value indexOf matches back to entry 0 the next time
        // the dialog opens.
        preferences().setUserAgent(USER_AGENTS[which]);
        updater.updateSummary(fragment.getResources().getStringArray(R.array.user_agents)[which]);
    }

    /** Cancel: the dialog closes and the setting stays as it was. */
    public static void onCancelClick(GeneralSettingsFragment fragment, SummaryUpdater updater, DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
