package repository;

import java.util.List;

import bookmark.Bookmark;

import io.reactivex.Completable;

/**
 * Where bookmarks are kept.
 */
public interface BookmarkRepository {

    Completable addBookmarkList(List<Bookmark.Entry> entries);
}
