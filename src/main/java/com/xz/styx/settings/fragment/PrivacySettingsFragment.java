package com.xz.styx.settings.fragment;

import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.R;
import com.xz.styx.browser.activity.BrowserActivity;

import io.reactivex.Completable;

/**
 * The browser's privacy settings: clearing the cookies, the history, the cache and the web
 * storage, each after asking.
 */
public final class PrivacySettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_privacy, rootKey);
        // Each preference gets its own action number, which is handed to PrivacyActionRunnable
        // once the answer is yes.
        ask("clear_cookies", R.string.clear_cookies, 0);
        ask("clear_history", R.string.clear_history, 1);
        ask("clear_cache", R.string.clear_cache, 2);
        ask("clear_web_storage", R.string.clear_web_storage, 3);
    }

    /** A click on the preference asks first; yes runs its action. */
    private void ask(String key, int title, int action) {
        Preference preference = findPreference(key);
        preference.setOnPreferenceClickListener(clicked -> {
            new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setMessage(R.string.clear_question)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> Completable.fromAction(new PrivacyActionRunnable(this, action)).subscribe())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
    }

    public static void clearCookies(PrivacySettingsFragment fragment) {
        // Null means no callback when the removal ends. flush then writes the cookie store to
        // storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /** The page views' history, and the tabs that the windows keep for restoring. */
    public static void clearHistory(PrivacySettingsFragment fragment) {
        for (BrowserActivity window : BrowserActivity.Companion.getWindows()) {
            for (WebView page : window.getPages()) {
                page.clearHistory();
            }
            window.getClosedTabs().clear();
        }
    }

    /** Clears the page views' cache. */
    public static void clearCache(PrivacySettingsFragment fragment) {
        // A new WebView is enough, because the cache belongs to the app and is shared by all its
        // WebViews.
        new WebView(fragment.requireContext()).clearCache(true);
    }

    /** Clears the pages' web storage. */
    public static void clearWebStorage(PrivacySettingsFragment fragment) {
        WebStorage.getInstance().deleteAllData();
    }
}
