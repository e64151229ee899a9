package repository;

import java.util.List;

import bookmark.Bookmark;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Where bookmarks are kept.
 */
public interface BookmarkRepository {

    /**
     * Adds the given entries to those already kept.
     */
    Completable addBookmarkList(List<Bookmark.Entry> entries);

    /** A folder's bookmarks, in their order. */
    Single<List<Bookmark.Entry>> getBookmarksFromFolder(Bookmark.Folder folder);

    /** The folders that hold bookmarks, the top level left out. */
    Single<List<Bookmark.Folder>> getFolders();
}
