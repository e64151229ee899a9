/*
 * Stores bookmarks as JSON lines in one file under the app's files directory, and reads the file
 * in full for every query. Adding writes the file again as its old text followed by the new lines.
 * Reading parses every line into an Entry and turns the stored folder name back into a folder.
 * Queries then filter and sort those entries. Each operation runs only when its Completable or
 * Single is subscribed to.
 */
package repository;

import android.content.Context;

import app.func.Func1;
import app.ui.dispatch.TaskRouter;

import bookmark.Bookmark;

import folder.FolderConverter;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's bookmarks, kept in a file of the app: one JSON object a line (folder, url, title,
 * order), the form of the default bookmarks asset.
 */
public final class BookmarkStore implements BookmarkRepository {

    private final File file;

    /** An entry's folder. */
    private final TaskRouter folderOf = new TaskRouter((Func1<Bookmark.Entry, Bookmark.Folder>) entry -> entry.folder);

    public BookmarkStore(Context context) {
        this.file = new File(context.getFilesDir(), "bookmarks.dat");
    }

    /** No bookmark was ever kept: the first start. */
    public boolean isNew() {
        return !file.exists();
    }

    @Override
    public Completable addBookmarkList(List<Bookmark.Entry> entries) {
        // The new lines are built outside the lock. The read and the write happen inside it, so
        // two adds on the same store can't drop each other's lines.
        return Completable.fromAction(() -> {
            StringBuilder lines = new StringBuilder();
            for (Bookmark.Entry entry : entries) {
                // The folder is stored by its title and rebuilt through FolderConverter when read,
                // where a null or empty name gives the root.
                lines.append(new JSONObject().put("folder", entry.folder.title).put("url", entry.url)
                        .put("title", entry.title).put("order", entry.order)).append('\n');
            }
            synchronized (this) {
                Files.write(file.toPath(), (read() + lines).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    @Override
    public Single<List<Bookmark.Entry>> getBookmarksFromFolder(Bookmark.Folder folder) {
        return Single.fromCallable(() -> {
            List<Bookmark.Entry> entries = new ArrayList<>();
            for (Bookmark.Entry entry : entries()) {
                if (folderOf.apply(entry).equals(folder)) {
                    entries.add(entry);
                }
            }
            // Sorts ascending on the stored order field. List.sort is stable, so entries with
            // equal order keep their file order.
            entries.sort(Comparator.comparingInt(entry -> entry.order));
            return entries;
        });
    }

    @Override
    public Single<List<Bookmark.Folder>> getFolders() {
        return Single.fromCallable(() -> {
            LinkedHashSet<Bookmark.Folder> folders = new LinkedHashSet<>();
            for (Bookmark.Entry entry : entries()) {
                folders.add((Bookmark.Folder) folderOf.apply(entry));
            }
            // Root is removed after collecting, so the result holds only named folders, in the
            // order they first appear in the file.
            folders.remove(Bookmark.Folder.Root.INSTANCE);
            return new ArrayList<>(folders);
        });
    }

    private List<Bookmark.Entry> entries() throws IOException, JSONException {
        List<Bookmark.Entry> entries = new ArrayList<>();
        // An empty file splits into one empty string, which is skipped. A malformed line throws
        // JSONException and fails the whole query.
        for (String line : read().split("\n")) {
            if (!line.isEmpty()) {
                JSONObject object = new JSONObject(line);
                entries.add(new Bookmark.Entry(object.getString("url"), object.getString("title"),
                        object.getInt("order"), FolderConverter.toFolder(object.getString("folder"))));
            }
        }
        return entries;
    }

    private synchronized String read() throws IOException {
        // A missing file reads as empty, so queries return empty lists and the first add creates
        // the file.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
