/*
 * Round-trips bookmarks through the import and export settings. Bookmarks in nested folders are
 * exported to an HTML file, and the bookmark store is then emptied as on a new install. Importing
 * the file must give the same folders and entries in the same order. The document picker is
 * answered by handing the file's URI to the settings activity's last request for a result. all
 * flattens a repository into comparable lines, and the second test feeds a browser bookmark file
 * straight to TocParser to check how nested folders are named.
 */
package com.xz.styx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.toc.TocParser;

import bookmark.Bookmark;

import com.xz.styx.browser.activity.BrowserActivity;

import folder.FolderConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import repository.BookmarkRepository;
import repository.BookmarkStore;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Each folder's bookmarks, as folder: title url, the top level first. */
    private static List<String> all(BookmarkRepository bookmarks) {
        List<String> lines = new ArrayList<>();
        // blockingGet waits for the repository's single result; the root folder is put first so
        // that top-level bookmarks are listed before those in named folders.
        List<Bookmark.Folder> folders = new ArrayList<>(bookmarks.getFolders().blockingGet());
        folders.add(0, Bookmark.Folder.Root.INSTANCE);
        for (Bookmark.Folder folder : folders) {
            for (Bookmark.Entry entry : bookmarks.getBookmarksFromFolder(folder).blockingGet()) {
                lines.add(folder.title + ": " + entry.title + " " + entry.url);
            }
        }
        return lines;
    }

    /** The document picker answers the screen's last request with the file. */
    private static void pickFile(PreferenceFragmentCompat screen, File file) {
        ShadowActivity settings = shadowOf(screen.requireActivity());
        // Takes the oldest unanswered request, so each click that opens the picker must be
        // answered before the next one.
        Intent request = settings.getNextStartedActivityForResult().intent;
        settings.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void exportedBookmarksImportBackIntoTheSameFoldersOnASecondInstall() throws Exception {
        BrowserActivity browser = app.browser(null);
        BookmarkRepository bookmarks = BrowserApp.getInstance().getBookmarkModel();
        // The title and URL carry quotes, an ampersand and angle brackets that the HTML has to
        // carry through export and import unchanged; the slash in Books/Rust is the separator that
        // the parser uses to join nested folder titles.
        bookmarks.addBookmarkList(Arrays.asList(
                new Bookmark.Entry("https://rust.example/?a=1&b=\"2\"", "Rust <book>", 0, FolderConverter.toFolder("Books/Rust")),
                new Bookmark.Entry("https://go.example/", "Go", 1, FolderConverter.toFolder("Books")))).blockingAwait();
        List<String> before = all(bookmarks);
        PreferenceFragmentCompat screen = app.settings(browser, "import_export");

        // Export target in the cache directory, handed to the export through pickFile.
        File exported = new File(browser.getCacheDir(), "bookmarks.html");
        screen.findPreference("export_bookmarks").performClick();
        pickFile(screen, exported);
        // Waits for the snackbar to show the export's message before the file is used again.
        Waits.until("the export's message", () -> {
            TextView message = screen.requireActivity().findViewById(com.google.android.material.R.id.snackbar_text);
            return message != null && "Bookmarks exported".equals(message.getText().toString());
        });

        // A second install: no bookmarks; the import adds the file's, in their folders, which its window shows on return.
        new File(browser.getFilesDir(), "bookmarks.dat").delete();
        // With the store's file deleted, a new BookmarkStore starts empty, as after a fresh
        // install; the settings screen from before is still used.
        BrowserApp.getInstance().setBookmarkModel(new BookmarkStore(browser));
        // The controller is kept so that the window can be paused and resumed after the import.
        ActivityController<BrowserActivity> window = app.browserController(null);
        screen.findPreference("import_bookmarks").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the import's question opens the picker whose request pickFile answers.
        ShadowLooper.idleMainLooper();
        pickFile(screen, exported);
        // Polls until the import has created folders in the new model.
        Waits.until("the import", () -> !BrowserApp.getInstance().getBookmarkModel().getFolders().blockingGet().isEmpty());
        List<String> imported = all(BrowserApp.getInstance().getBookmarkModel());
        assertEquals(before, imported);
        // Pausing and resuming makes the window reload its bookmark panel, which must then list
        // the Books folder.
        window.pause().resume();
        List<String> shown = AppRule.texts(window.get().bookmarkPanel.bookmarkList, R.id.textBookmark);
        assertTrue(shown.toString(), shown.contains("Books"));
    }

    @Test
    public void aBrowsersBookmarkFileGivesNestedFoldersJoinedBySlashes() {
        String html = "<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n"
                + "  <DT><A HREF=\"https://top.example/\" ADD_DATE=\"1\">Top</A>\n"
                + "  <DT><H3 ADD_DATE=\"1\">a</H3>\n  <DL><p>\n"
                + "    <DT><H3>b</H3>\n    <DL><p>\n      <DT><a href=\"https://deep.example/\">Deep</a>\n    </DL><p>\n"
                + "    <DT><A HREF=\"https://mid.example/\">Mid</A>\n"
                + "  </DL><p>\n</DL><p>\n";
        // Parsing starts at the first DL with an empty path; the H3 headings a and b become folder
        // titles joined by a slash, and the lower-case tags read the same, since Jsoup lowercases
        // tag names.
        List<Bookmark.Entry> entries = new TocParser().collectEntries(Jsoup.parse(html).selectFirst("dl"), "");
        List<String> read = new ArrayList<>();
        for (Bookmark.Entry entry : entries) {
            read.add(entry.folder.title + ": " + entry.title + " " + entry.url);
        }
        // The order follows the document, so Deep comes before Mid, and the top-level entry has an
        // empty folder title.
        assertEquals(Arrays.asList(": Top https://top.example/", "a/b: Deep https://deep.example/", "a: Mid https://mid.example/"), read);
    }
}
