/*
 * Drives the display settings screen of a browser window and checks that Cancel keeps each value
 * while OK stores it and the browser acts on it. Each dialog is opened by clicking its preference
 * and taking the latest dialog. The main looper is idled after each Cancel or OK so that summaries
 * and browser state are read after the change lands. Theme, text size and tab layout run in order
 * in one test, and the last checks, on a second window and a new tab, rest on the values chosen
 * earlier.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.databinding.TabCardBindingImpl;

import com.xz.styx.browser.activity.BrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The click is expected to show its dialog at once, so the latest dialog belongs to this
     * preference; the cast requires an AppCompat AlertDialog.
     */
    private static AlertDialog open(Preference preference) {
        preference.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCancelledDisplayDialogKeepsTheValueAndOkSetsIt() {
        BrowserActivity browser = app.browser(null);
        PreferenceFragmentCompat display = app.settings(browser, "display");

        Preference theme = display.findPreference("dark_theme");
        AlertDialog dialog = open(theme);
        // Selects the second choice, index 1, without confirming it, so the cancel that follows
        // has to leave the light theme in place.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(browser.getUseDarkTheme());
        assertEquals("Light", theme.getSummary().toString());
        dialog = open(theme);
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(browser.getUseDarkTheme());
        assertEquals("Dark", theme.getSummary().toString());

        Preference textSize = display.findPreference("text_size");
        dialog = open(textSize);
        // A progress of 100 is expected to give the summary 150%, and the same value later appears
        // as a text zoom of 150 on a new tab.
        AppRule.find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("150%", textSize.getSummary().toString());

        // The tab layout: Cancel keeps the drawer; OK keeps the strip, which a new window shows.
        Preference layout = display.findPreference("tab_layout");
        dialog = open(layout);
        ((RadioButton) AppRule.find(dialog.getWindow().getDecorView(), RadioGroup.class).getChildAt(1)).setChecked(true);
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("Tabs in a drawer", layout.getSummary().toString());
        dialog = open(layout);
        ((RadioButton) AppRule.find(dialog.getWindow().getDecorView(), RadioGroup.class).getChildAt(1)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tabs in a strip under the toolbar", layout.getSummary().toString());
        // A window built after OK uses the strip: its tab list sits in the tab bar's content
        // layout, holds the one tab and draws it as a card row.
        BrowserActivity window = app.browser(null);
        assertSame(window.binding.tabBarBinding.contentLayout, window.getTabsList().getParent());
        assertEquals(1, window.getTabsList().getAdapter().getItemCount());
        assertTrue(DataBindingUtil.findBinding(AppRule.row(window.getTabsList(), 0)) instanceof TabCardBindingImpl);
        // With the strip layout, the tab counter no longer opens the drawer on the start side.
        window.navigationBar.tabCountView.performClick();
        assertFalse(window.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The text size chosen above reaches a tab opened afterwards, here in the first window.
        browser.newTab("http://a.example/");
        assertEquals(150, browser.currentPage.getSettings().getTextZoom());
    }
}
