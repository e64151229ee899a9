/*
 * Checks page loading and in-page find in the browser window under Robolectric. The first test
 * types into the address field through the type helper, which sets the text, fires the Go editor
 * action and drains the main looper. It then reads the loaded URL, the SSL icon, the progress bar
 * and the navigation buttons from the WebView shadow. The second test installs FindingWebView, so
 * the find bar's buttons can be checked as one recorded sequence of calls.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.xz.styx.browser.activity.BrowserActivity;
import com.xz.styx.view.ProgressBar;
import com.xz.styx.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The host's WebView stand-in, which also records the page's find calls. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Entries are appended in call order. The find test compares the whole list, so any extra,
         * missing or reordered call fails it.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            calls.add("find " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clear");
        }
    }

    private static void type(SearchView field, String text) {
        field.setText(text);
        // Firing the Go action submits the text, as the keyboard's Go key would.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The page's load callbacks, which the WebView stand-in posts to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchFieldLoadsSearchesAndAddressesAndTheBarFollowsThePage() {
        BrowserActivity browser = app.browser(null);
        WebView page = browser.currentPage;
        ShadowWebView shadow = shadowOf(page);
        SearchView field = browser.navigationBar.searchBinding.searchView;
        View sslIcon = browser.navigationBar.searchBinding.sslStatusIcon;
        assertEquals(BrowserActivity.HOME_PAGE, shadow.getLastLoadedUrl());
        assertEquals("1", browser.navigationBar.tabCountView.getText().toString());
        // From here on the stand-in answers each load as a page that loads.
        shadow.performSuccessfulPageLoadClientCallbacks();

        // Text with spaces becomes a search. The expected URL shows the text trimmed and its words
        // joined with '+' in the query.
        type(field, " styx browser ");
        assertEquals("https://duckduckgo.com/?q=styx+browser", shadow.getLastLoadedUrl());
        type(field, "example.com/a");
        assertEquals("http://example.com/a", shadow.getLastLoadedUrl());
        assertEquals("http://example.com/a", field.getText().toString());
        // The SSL icon stays hidden for the plain http page and appears once the https address
        // loads.
        assertFalse(sslIcon.isShown());
        type(field, "https://example.org/");
        assertTrue(sslIcon.isShown());

        ProgressBar progress = browser.binding.tabBarBinding.progressBar;
        // At progress 40 the bar shows with that value; at 100 the page counts as finished and the
        // bar is hidden.
        shadow.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        assertTrue(progress.isShown());
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(progress.isShown());

        // The page's history, as the pages loaded above would have left it.
        shadow.pushEntryToHistory("http://example.com/a");
        shadow.pushEntryToHistory("https://example.org/");
        // With two history entries, back moves to the first and forward returns to the second. The
        // shadow counts each call, so each count must be exactly 1.
        browser.navigationBar.backButton.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("http://example.com/a", page.getUrl());
        browser.navigationBar.forwardButton.performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals("https://example.org/", page.getUrl());
        browser.navigationBar.reloadButton.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        // Home loads HOME_PAGE again, the same address the window opened with.
        browser.navigationBar.homeButton.performClick();
        assertEquals(BrowserActivity.HOME_PAGE, shadow.getLastLoadedUrl());
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void findBarFindsInThePageStepsThroughAndQuits() {
        BrowserActivity browser = app.browser(null);
        // Shadow.extract returns the FindingWebView set in the Config annotation, whose calls list
        // the test reads at the end.
        FindingWebView page = Shadow.extract(browser.currentPage);
        View bar = browser.binding.searchInterfaceBinding.appBar;
        browser.findInPage();
        assertTrue(bar.isShown());
        ((EditText) bar.findViewById(R.id.search_query)).setText("needle");
        bar.findViewById(R.id.button_next).performClick();
        bar.findViewById(R.id.button_back).performClick();
        bar.findViewById(R.id.button_quit).performClick();
        // Next and back become findNext(true) and findNext(false). Quit clears the matches and
        // also hides the bar.
        assertEquals(List.of("find needle", "next", "previous", "clear"), page.calls);
        assertFalse(bar.isShown());
    }
}
