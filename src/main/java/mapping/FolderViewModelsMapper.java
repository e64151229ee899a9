/*
 * Flattens the lists that an Rx chain hands in into one list of view models, keeping the order of
 * the lists and of the items within each list. It then pairs that list with the folder given to
 * the constructor.
 */
package mapping;

import bookmark.AppModule;
import bookmark.Bookmark;
import bookmark.BookmarkViewModel;

import com.xz.styx.browser.activity.BrowserActivity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Turns a folder's bookmarks, then its folders, into the bookmark page's view models: a
 * bookmark links to its page, a folder to its own bookmark page.
 */
public final class FolderViewModelsMapper implements Function<List<List<Bookmark>>, Pair<Bookmark.Folder, List<BookmarkViewModel>>> {

    private final Bookmark.Folder folder;
    private final AppModule appModule;

    public FolderViewModelsMapper(Bookmark.Folder folder, AppModule appModule) {
        this.folder = folder;
        this.appModule = appModule;
    }

    @Override
    public Pair<Bookmark.Folder, List<BookmarkViewModel>> apply(List<List<Bookmark>> lists) {
        List<BookmarkViewModel> viewModels = new ArrayList<>();
        for (List<Bookmark> bookmarks : lists) {
            for (Bookmark bookmark : bookmarks) {
                // An Entry links to its own url with the bookmark icons, and any other bookmark is
                // shown as a folder.
                if (bookmark instanceof Bookmark.Entry) {
                    viewModels.add(new BookmarkViewModel(bookmark.title, ((Bookmark.Entry) bookmark).url,
                            "file:///android_asset/bookmark.png", "file:///android_asset/bookmark_dark.png"));
                } else {
                    // A folder links to the bookmark page address plus "/" and its title, so a
                    // folder titled Work gives BOOKMARK_PAGE + "/Work". The title goes in as it
                    // is, without encoding.
                    viewModels.add(new BookmarkViewModel(bookmark.title, BrowserActivity.BOOKMARK_PAGE + "/" + bookmark.title,
                            "file:///android_asset/folder.png", "file:///android_asset/folder_dark.png"));
                }
            }
        }
        return new Pair<>(folder, viewModels);
    }
}
