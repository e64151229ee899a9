/*
 * Writes the app's bookmarks to a user-picked HTML file and reads bookmarks back in from one,
 * doing the file work on an RxJava io thread. Two activity-result launchers start the system
 * document picker; each is paired with a callback object that carries the fragment and a kind, 0
 * for export and 1 for import. The export stores the picked Uri in exportFile before writing, and
 * exportBookmarks reads it from there. The import parses the file's first dl list with Jsoup, adds
 * the entries through the bookmark model and reports how many there were. Both paths post a
 * success or failure snackbar back to the UI thread.
 */
package com.xz.styx.settings.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.toc.TocParser;
import app.util.ViewUtilsKt;

import bookmark.Bookmark;

import com.xz.styx.BrowserApp;
import com.xz.styx.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

import repository.BookmarkRepository;

/**
 * Bookmarks out to a file and in from one, in the Netscape bookmark format that browsers share. The
 * system's document picker gives the file.
 */
public final class ImportExportSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Registered in the field initializer, since registerForActivityResult has to be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<Intent> exportPicker =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImportExportResultCallback(this, 0));

    private final ActivityResultLauncher<Intent> importPicker =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImportExportResultCallback(this, 1));

    /** The file that the export writes. */
    private Uri exportFile;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_import_export, rootKey);
        // ACTION_CREATE_DOCUMENT lets the user name a new text/html file and suggests
        // bookmarks.html as the name.
        findPreference("export_bookmarks").setOnPreferenceClickListener(clicked -> {
            exportPicker.launch(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("text/html").putExtra(Intent.EXTRA_TITLE, "bookmarks.html"));
            return true;
        });
        findPreference("import_bookmarks").setOnPreferenceClickListener(clicked -> {
            // Asks before the picker opens; Cancel has no listener, so it only closes the dialog.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.import_bookmarks)
                    .setMessage(R.string.import_bookmarks_message)
                    .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
    }

    /** The import's question, answered: the picker for the file. */
    public static void onImportConfirmed(ImportExportSettingsFragment fragment, DialogInterface dialog, int which) {
        // ACTION_OPEN_DOCUMENT asks for an existing text/html document that the content resolver
        // can open.
        fragment.importPicker.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("text/html"));
    }

    /** The export's file, picked: the bookmarks are written to it. */
    public static void onExportFilePicked(ImportExportSettingsFragment fragment, ActivityResult result) {
        // A cancelled picker or a result without data returns here, and nothing is written.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        // Kept on the fragment so that the write running later on the io thread can find the
        // target file.
        fragment.exportFile = result.getData().getData();
        Activity activity = fragment.requireActivity();
        // Runs on the io scheduler; anything the runnable throws reaches the error branch, and
        // both branches hop back to the UI thread before showing the snackbar.
        Completable.fromRunnable(new SettingsRunnable(fragment)).subscribeOn(Schedulers.io()).subscribe(
                () -> activity.runOnUiThread(() -> ViewUtilsKt.showSnackbarText(activity,
                        activity.getString(R.string.bookmarks_exported), Gravity.BOTTOM)),
                error -> activity.runOnUiThread(() -> ViewUtilsKt.showSnackbarText(activity,
                        activity.getString(R.string.bookmarks_failed), Gravity.BOTTOM)));
    }

    /** The import's file, picked: its bookmarks are added to the app's. */
    public static void onImportFilePicked(ImportExportSettingsFragment fragment, ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Uri file = result.getData().getData();
        Activity activity = fragment.requireActivity();
        Single.fromCallable(() -> {
            try (InputStream input = activity.getContentResolver().openInputStream(file)) {
                // Jsoup decodes the stream as UTF-8 with an empty base URI, and only the first dl
                // element is walked; a file with none gives an empty list, so the count shown is
                // 0.
                Element list = Jsoup.parse(input, "UTF-8", "").selectFirst("dl");
                return list == null ? new ArrayList<Bookmark.Entry>() : new TocParser().collectEntries(list, "");
            }
        }).map(new ImportExportResultCallback(fragment, 1)).subscribeOn(Schedulers.io()).subscribe(
                count -> activity.runOnUiThread(() -> ViewUtilsKt.showSnackbarText(activity,
                        activity.getString(R.string.bookmarks_imported, count, ViewUtilsKt.getFileName(file)), Gravity.BOTTOM)),
                error -> activity.runOnUiThread(() -> ViewUtilsKt.showSnackbarText(activity,
                        activity.getString(R.string.bookmarks_failed), Gravity.BOTTOM)));
    }

    /** The bookmarks read from a file go into the app's; the answer is how many. */
    public static Object addImported(ImportExportSettingsFragment fragment, List entries) {
        // blockingAwait holds the count back until the bookmark model has finished storing the
        // list.
        BrowserApp.getInstance().getBookmarkModel().addBookmarkList((List<Bookmark.Entry>) entries).blockingAwait();
        return entries.size();
    }

    /** Writes the bookmarks to the export's file: the top level's, then each folder's, nested by "/". */
    public static void exportBookmarks(ImportExportSettingsFragment fragment) {
        BookmarkRepository bookmarks = BrowserApp.getInstance().getBookmarkModel();
        try (OutputStream output = fragment.requireContext().getContentResolver().openOutputStream(fragment.exportFile);
             Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8)) {
            writer.write("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n"
                    + "<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n");
            // Root-folder bookmarks come first, directly inside the outer list opened by the
            // header.
            writeEntries(writer, bookmarks.getBookmarksFromFolder(Bookmark.Folder.Root.INSTANCE).blockingGet());
            List<String> open = new ArrayList<>();
            for (Bookmark.Folder folder : bookmarks.getFolders().blockingGet()) {
                // Folder titles are paths split on "/"; with "A/C" open and "A/B" next, shared
                // becomes 1, so C's list is closed and B opens inside A.
                String[] path = folder.title.split("/");
                int shared = 0;
                while (shared < open.size() && shared < path.length && open.get(shared).equals(path[shared])) {
                    shared++;
                }
                while (open.size() > shared) {
                    open.remove(open.size() - 1);
                    writer.write("</DL><p>\n");
                }
                for (int i = shared; i < path.length; i++) {
                    writer.write("<DT><H3>" + Entities.escape(path[i]) + "</H3>\n<DL><p>\n");
                    open.add(path[i]);
                }
                writeEntries(writer, bookmarks.getBookmarksFromFolder(folder).blockingGet());
            }
            // Closes every folder list still open after the last folder, and the next write closes
            // the outer list.
            for (int i = 0; i < open.size(); i++) {
                writer.write("</DL><p>\n");
            }
            writer.write("</DL><p>\n");
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so the failure can leave a method that has no throws clause and
            // reach the subscriber's error branch.
            throw new IllegalStateException(e);
        }
    }

    private static void writeEntries(Writer writer, List<Bookmark.Entry> entries) throws java.io.IOException {
        for (Bookmark.Entry entry : entries) {
            // Quotes in the URL are written as &quot; so they cannot end the HREF attribute early;
            // titles are escaped as element text.
            writer.write("<DT><A HREF=\"" + Entities.escape(entry.url).replace("\"", "&quot;") + "\">" + Entities.escape(entry.title) + "</A>\n");
        }
    }
}
