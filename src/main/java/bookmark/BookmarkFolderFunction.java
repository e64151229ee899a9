/*
 * Implements one RxJava Function whose behaviour is chosen by kind. Kind 0 turns a group of
 * bookmarks keyed by folder into view models via FolderViewModelsMapper. Any other kind takes a
 * folder paired with its view-model list and renders the bookmark HTML page. That step fills theme
 * placeholders in the page template, parses it with Jsoup and hands it to BookmarkRenderer.
 */
package bookmark;

import java.util.Objects;
import com.xz.styx.BrowserApp;
import com.xz.styx.R;
import com.xz.styx.browser.activity.BrowserActivity;

import extensions.Extensions;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import mapping.FolderViewModelsMapper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import utils.ThemeUtils;

public final class BookmarkFolderFunction implements Function {
    public final int kind;
    public final AppModule viewModel;

    public BookmarkFolderFunction(AppModule viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        // In kind 0, toList(16) only hints the initial capacity. Only the root folder also fetches
        // the folder list, filtered to folders. Other folders get an empty list, so the mapper
        // always receives exactly two lists: the group's bookmarks, then the folders.
        switch (kind) {
            case 0:
                GroupedObservable bookmarksInFolder = (GroupedObservable) obj;
                Bookmark.Folder folder = (Bookmark.Folder) bookmarksInFolder.getKey();
                Single bookmarkList = bookmarksInFolder.toList(16);
                Single folderList = Objects.equals(folder, Bookmark.Folder.Root.INSTANCE) ? viewModel.bookmarkModel.getFolders().map(BookmarkFolderFunction::foldersOnly) : Single.just(Collections.emptyList());
                return bookmarkList.concatWith(folderList).toList().map(new FolderViewModelsMapper(folder, viewModel));
            default:
                Pair pair = (Pair) obj;
                Bookmark.Folder currentFolder = (Bookmark.Folder) pair.getFirst();
                List list = (List) pair.getSecond();
                // The current context is cast to BrowserActivity, so this path throws
                // ClassCastException if any other context is current.
                boolean useDarkTheme = ((BrowserActivity) BrowserApp.getCurrentContext()).getUseDarkTheme();

                String template = viewModel.pageReader.provideHtml();
                String darkModeString = String.valueOf(useDarkTheme);
                String withDarkMode = template.replace("${useDarkTheme}", darkModeString);
                String backgroundColor = Extensions.toHexColor(ThemeUtils.getBackgroundColor(BrowserApp.getCurrentContext()));
                String withBackground = withDarkMode.replace("${backgroundColor}", backgroundColor);
                String controlColor = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.appColorControlEnabled));
                // The earlier "${backgroundColor}" replacement leaves "${backgroundColor1}"
                // intact, because its closing brace follows the 1. The two placeholders therefore
                // take different colours whatever their order.
                String withControlColor = withBackground.replace("${backgroundColor1}", controlColor);
                String searchBarColor = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.trackColor));
                String withSearchBar = withControlColor.replace("${searchBarColor}", searchBarColor);
                String searchBarTextColor = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.colorOnSurface));

                Document document = Jsoup.parse(withSearchBar.replace("${searchBarTextColor}", searchBarTextColor));
                // Pairs the folder with the result of running BookmarkRenderer, which receives the
                // same dark-theme flag used for the template, over the parsed document.
                return new Pair(currentFolder, Extensions.renderDocument(document, new BookmarkRenderer(viewModel, list, useDarkTheme)));
        }
    }

    /** The folders among a list of bookmarks. */
    public static List<Bookmark.Folder> foldersOnly(List<?> bookmarks) {
        // Keeps the input order and skips anything that is not a folder, so an empty or
        // folder-free list gives an empty list.
        List<Bookmark.Folder> folders = new java.util.ArrayList<>();
        for (Object bookmark : bookmarks) {
            if (bookmark instanceof Bookmark.Folder) {
                folders.add((Bookmark.Folder) bookmark);
            }
        }
        return folders;
    }
}
