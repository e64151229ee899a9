/*
 * Checks ad blocking through a browser window. The page's WebViewClient lets parts through while
 * blocking is off and answers blocked parts with an empty response once it is on. The content
 * control settings turn a list off, fetch a list from an address and refresh the lists in use. The
 * rules match by host, party, domain and resource type. Requests reach the filter either through
 * shouldInterceptRequest or straight through the loader's shouldBlock.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.xz.styx.browser.activity.BrowserActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import request.FilterRequest;

@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {

    @Rule
    public final AppRule app = new AppRule();

    /** A request that a page makes for one of its parts. */
    private static WebResourceRequest part(String url) {
        // A sub-frame GET with no headers, redirect or gesture, so only the URL differs between
        // checks.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void toggleAdBlock(BrowserActivity browser) {
        // Clicks the overflow menu's ad-block item, flipping the setting; the first test relies on
        // it starting off.
        AppRule.menu(browser).getBinding().menuItemAdBlock.performClick();
    }

    @Test
    public void withAdBlockOnTheShippedRulesBlockUntilContentControlTurnsTheirListOff() throws Exception {
        BrowserActivity browser = app.browser(null);
        WebView page = browser.currentPage;
        // The load callbacks and the idled looper run before any request is checked.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        browser.load("http://news.example/");
        ShadowLooper.idleMainLooper();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A null answer lets the WebView fetch the part itself, so the banner passes while
        // blocking is off.
        assertNull(client.shouldInterceptRequest(page, part("https://ads.example/banner.js")));

        toggleAdBlock(browser);
        WebResourceResponse blocked = client.shouldInterceptRequest(page, part("https://ads.example/banner.js"));
        // A blocked part gets a response whose stream is empty: the first read returns -1.
        assertEquals(-1, blocked.getData().read());
        // A path under the allowed folder on the same host passes, and so does a different host.
        assertNull(client.shouldInterceptRequest(page, part("https://ads.example/allowed/app.js")));
        assertNull(client.shouldInterceptRequest(page, part("https://cdn.example/app.js")));

        // Content control, from the menu's settings: the shipped list turned off lets its rules go.
        PreferenceFragmentCompat contentControl = app.settings(browser, "content_control");
        // The list's summary reads On or Off after its state.
        Preference list = contentControl.findPreference("styx-basic.txt");
        assertEquals("On", list.getSummary().toString());
        list.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SwitchCompat) dialog.findViewById(R.id.subscription_enabled)).setChecked(false);
        // Confirming with the switch off saves the list as off; after the looper idles, the
        // summary and the request both show its rules are gone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Off", list.getSummary().toString());
        assertNull(client.shouldInterceptRequest(page, part("https://ads.example/banner.js")));
    }

    @Test
    public void contentControlTurnsBlockingOnAndFetchesAListFromItsAddress() throws Exception {
        BrowserActivity browser = app.browser(null);
        PreferenceFragmentCompat contentControl = app.settings(browser, "content_control");
        Preference adBlock = contentControl.findPreference("ad_block");
        // Confirming the ad_block dialog turns blocking on in the user preferences, seen both
        // there and in the summary.
        adBlock.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(BrowserApp.getInstance().getUserPreferences().getAdBlockEnabled());
        assertEquals("On", adBlock.getSummary().toString());

        // A list's Update fetches it from the address in its dialog; its rules replace the shipped ones.
        File fetched = File.createTempFile("list", ".txt");
        // A list file with the list header and one host rule.
        Files.write(fetched.toPath(), "[Adblock Plus 2.0]\n||fetched.example^\n".getBytes(StandardCharsets.UTF_8));
        contentControl.findPreference("styx-basic.txt").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.subscription_address)).setText(fetched.toURI().toString());
        // The neutral button fetches from the typed address in the background, so Waits.until
        // polls until the fetched rule blocks.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Waits.until("the fetched list", () -> blocks("https://fetched.example/a.js", "https://news.example/"));
        // The fetched rules take the shipped list's place, so its banner rule no longer applies.
        assertFalse(blocks("https://ads.example/banner.js", "https://news.example/"));

        // Update the lists fetches each list in use from its saved address.
        contentControl.findPreference("styx-basic.txt").performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.subscription_address)).setText(fetched.toURI().toString());
        // The positive button saves the typed address. The file then gets a new rule before
        // update_lists is confirmed, so a block on the new host shows the refresh read the saved
        // address again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Files.write(fetched.toPath(), "[Adblock Plus 2.0]\n||later.example^\n".getBytes(StandardCharsets.UTF_8));
        contentControl.findPreference("update_lists").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("the updated lists", () -> blocks("https://later.example/a.js", "https://news.example/"));
        // The list's summary ends with its saved address.
        assertTrue(contentControl.findPreference("styx-basic.txt").getSummary().toString().endsWith(fetched.toURI().toString()));

        // An address that answers with a page, not a list, leaves the list's file and its rules.
        Files.write(fetched.toPath(), "<html><body>Moved</body></html>".getBytes(StandardCharsets.UTF_8));
        // An HTML body is not taken as a list, so update keeps the old file, and load reads it
        // again; the rule from the last good fetch still blocks.
        BrowserApp.getInstance().getAbpLoader().update("styx-basic.txt", fetched.toURI().toString());
        BrowserApp.getInstance().getAbpLoader().load();
        assertTrue(blocks("https://later.example/a.js", "https://news.example/"));
    }

    private static boolean blocks(String url, String page) {
        // Asks the loader directly, with the requested URL and the page that made the request,
        // without a WebView.
        return BrowserApp.getInstance().getAbpLoader().shouldBlock(new FilterRequest(Uri.parse(url), Uri.parse(page)));
    }

    @Test
    public void rulesHoldOnlyForTheirHostPartyDomainAndResourceType() {
        // ||domain^ covers subdomains, and ^ ends the name.
        assertTrue(blocks("https://cdn.ads.example/x.js", "https://news.example/"));
        // The ^ after the name needs the name to end there, and .org continues it.
        assertFalse(blocks("https://ads.example.org/x.js", "https://news.example/"));
        // $third-party: only from another site.
        assertTrue(blocks("https://tracker.example/t.gif", "https://news.example/"));
        // A page on a subdomain of the tracker's own host counts as the same party, so the rule
        // does not apply.
        assertFalse(blocks("https://tracker.example/t.gif", "https://www.tracker.example/"));
        // $domain=: only on that site and its subdomains.
        assertTrue(blocks("https://widgets.example/w.js", "https://m.news.example/"));
        // The page is on a subdomain of the listed domain in the first case and outside it in the
        // second.
        assertFalse(blocks("https://widgets.example/w.js", "https://blog.example/"));
        // Resource types: $image for an address part, $script,image for a host.
        assertTrue(blocks("https://cdn.example/banner/top.png", "https://news.example/"));
        // The same path as a script does not match the image-only rule.
        assertFalse(blocks("https://cdn.example/banner/top.js", "https://news.example/"));
        assertTrue(blocks("https://adserver.example/a.js", "https://news.example/"));
        // A stylesheet is neither a script nor an image, so the host's rule lets it pass.
        assertFalse(blocks("https://adserver.example/a.css", "https://news.example/"));
        // @@ lets a request through whatever blocks it.
        assertFalse(blocks("https://ads.example/allowed/a.png", "https://news.example/"));
    }
}
