/*
 * Changes each choice of the general settings screen through its dialogs and follows it to where
 * the browser uses it: the search URL, the home button, the download folder and a new tab's user
 * agent. pick selects an entry in a list dialog, and type fills the latest text dialog and presses
 * OK. Both idle the main looper afterwards so that the stored value and summary are current. All
 * steps share one browser window in one test.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.browser.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Clicks the preference and, in its dialog of choices, the one at index. */
    private static AlertDialog pick(Preference preference, int index) {
        preference.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Types text into the latest dialog's field and confirms it. */
    private static void type(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRule.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void generalChoicesReachTheSearchFieldTheHomeButtonDownloadsAndThePages() {
        BrowserActivity browser = app.browser(null);
        PreferenceFragmentCompat general = app.settings(browser, "general");

        Preference provider = general.findPreference("search_provider");
        assertEquals("DuckDuckGo", provider.getSummary().toString());
        pick(provider, 1);
        assertEquals("Google", provider.getSummary().toString());
        // A query that is not a URL goes to the chosen provider, with its space encoded as a plus
        // sign.
        browser.load("red cats");
        assertEquals("https://www.google.com/search?q=red+cats", shadowOf(browser.currentPage).getLastLoadedUrl());

        // Another page, typed in.
        Preference homePage = general.findPreference("home_page");
        // Choice 3 asks for a typed address, so a text dialog follows.
        pick(homePage, 3);
        type("https://start.example/");
        assertEquals("https://start.example/", homePage.getSummary().toString());
        browser.navigationBar.homeButton.performClick();
        assertEquals("https://start.example/", shadowOf(browser.currentPage).getLastLoadedUrl());

        // Another folder, typed into the picker; Cancel on the choice keeps the folder.
        Preference location = general.findPreference("download_location");
        pick(location, 1);
        type("/sdcard/Saved");
        assertEquals("/sdcard/Saved", location.getSummary().toString());
        // Reopening the choice and pressing Cancel must not reset the folder typed before.
        location.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("/sdcard/Saved", BrowserApp.getInstance().getUserPreferences().getDownloadDirectory());

        Preference userAgent = general.findPreference("user_agent");
        pick(userAgent, 1);
        assertEquals("Desktop", userAgent.getSummary().toString());
        // Only a tab opened after the change is checked for the desktop agent.
        browser.newTab("http://a.example/");
        assertEquals(BrowserActivity.DESKTOP_USER_AGENT, browser.currentPage.getSettings().getUserAgentString());
    }
}
