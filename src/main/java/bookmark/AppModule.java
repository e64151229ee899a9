package bookmark;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;

import kotlin.Pair;

import org.jsoup.nodes.Document;

import preferences.UserPreferences;

import repository.BookmarkRepository;

/**
 * The bookmark page's factory: renders a folder's bookmarks, and for the top level the folders,
 * into a page file.
 */
public final class AppModule {
    public final BookmarkRepository bookmarkModel;
    public final HasTitle pageReader;
    public final Document.OutputSettings documentSettings = new Document.OutputSettings();
    public final UserPreferences preferences;

    public AppModule(BookmarkRepository bookmarkModel, HasTitle pageReader, UserPreferences preferences) {
        this.bookmarkModel = bookmarkModel;
        this.pageReader = pageReader;
        this.preferences = preferences;
    }

    /** The folder and the address of its rendered page. */
    @SuppressWarnings("unchecked")
    public Single<Pair<Bookmark.Folder, String>> bookmarkPage(Bookmark.Folder folder) {
        // Every entry goes into one group keyed by the folder, so at most one Single is emitted.
        // An empty folder gives no group, and first() falls back to the folder with an empty list.
        return bookmarkModel.getBookmarksFromFolder(folder)
                .flatMapObservable(Observable::fromIterable)
                .groupBy(entry -> folder)
                .flatMapSingle(new BookmarkFolderFunction(this, 0))
                .first(new Pair<>(folder, Collections.emptyList()))
                .map(new BookmarkFolderFunction(this, 1));
    }
}
