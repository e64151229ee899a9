/*
 * Checks the bookmark panel and the generated bookmark page against the default bookmarks. The
 * panel lists the top level, opens a folder on click and loads a bookmark's address, and adding
 * the current page appends it. The page test renders the top-level page to a file and parses it
 * with jsoup. It reads the links and icons inside the content element, first as the defaults give
 * them, then reversed and with dark icons.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.styx.browser.activity.BrowserActivity;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void panelShowsTheDefaultBookmarksByFolderAndTheAddedPage() {
        BrowserActivity browser = app.browser(null);
        RecyclerView list = browser.getBookmarkPanel().bookmarkList;
        // The top level holds one folder and then two bookmarks; clicking row 0 opens the folder
        // and replaces the rows with its two entries.
        assertEquals(List.of("News", "Wikipedia", "DuckDuckGo"), AppRule.texts(list, R.id.textBookmark));
        AppRule.row(list, 0).performClick();
        assertEquals(List.of("BBC News", "Reuters"), AppRule.texts(list, R.id.textBookmark));
        AppRule.row(list, 1).performClick();
        // Clicking a bookmark row loads its address in the current page.
        assertEquals("https://www.reuters.com/", shadowOf(browser.currentPage).getLastLoadedUrl());
        // Leaves the folder, so the rows are back to the top level that the last check expects.
        browser.getBookmarkPanel().bookmarkIcon.performClick();

        // A bare host is loaded as http, and that address becomes the new bookmark's title,
        // appended after the others.
        browser.load("example.com");
        AppRule.menu(browser).getBinding().menuItemAddBookmark.performClick();
        assertEquals(List.of("News", "Wikipedia", "DuckDuckGo", "http://example.com"), AppRule.texts(list, R.id.textBookmark));
    }

    /** The bookmark page of the top level, rendered into its file, as the page view loads it. */
    private static Document topLevelPage(BrowserActivity browser) throws Exception {
        browser.loadPage(BrowserActivity.BOOKMARK_PAGE);
        // The last loaded URL is a file URI, so it is turned into a File and parsed as UTF-8.
        return Jsoup.parse(new File(URI.create(shadowOf(browser.currentPage).getLastLoadedUrl())), "UTF-8");
    }

    private static List<String> links(Document page, String tag, String attribute) {
        List<String> values = new ArrayList<>();
        // Only elements under #content count, so links elsewhere on the page are left out.
        for (Element element : page.select("#content " + tag)) {
            values.add(element.attr(attribute));
        }
        return values;
    }

    @Test
    public void bookmarkPageLinksEachBookmarkInOrderReversedAndDarkAsThePreferencesSay() throws Exception {
        BrowserActivity browser = app.browser(null);
        Document page = topLevelPage(browser);
        // On the page the folder comes after the two bookmarks, while the panel puts it first.
        assertEquals(List.of("https://www.wikipedia.org/", "https://duckduckgo.com/", "about:bookmarks/News"),
                links(page, "a", "href"));
        // The first element with id title holds the first bookmark's name.
        assertEquals("file:///android_asset/bookmark.png", links(page, "img", "src").get(0));
        assertEquals("Wikipedia", page.getElementById("title").text());

        browser.getUserPreferences().setBookmarksReversed(true);
        // Reversing flips the whole order, and dark mode switches the folder icon and both
        // bookmark icons to their dark files.
        browser.getUserPreferences().setDarkModeEnabled(true);
        page = topLevelPage(browser);
        assertEquals(List.of("about:bookmarks/News", "https://duckduckgo.com/", "https://www.wikipedia.org/"),
                links(page, "a", "href"));
        assertEquals(List.of("file:///android_asset/folder_dark.png", "file:///android_asset/bookmark_dark.png",
                "file:///android_asset/bookmark_dark.png"), links(page, "img", "src"));
    }
}
