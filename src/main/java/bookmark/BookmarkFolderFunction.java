package bookmark;

import app.adapter.AdapterDispatch;

import com.xz.styx.BrowserApp;
import com.xz.styx.R;
import com.xz.styx.browser.activity.BrowserActivity;

import extensions.Extensions;

import java.util.List;

import ka.p_2;

import kd.f_2;

import lb.Pair;

import mapping.FolderViewModelsMapper;

import mb.m_2;

import model.Bookmark;

import utils.ThemeUtils;

import va.d0_2;

import za.i_2;

/**
 * Holds two functions chosen by kind. 0 maps a folder's bookmarks to view models. Any other value
 * renders the page for a folder and view-model pair.
 */
public final class BookmarkFolderFunction implements pa.e_2 {
    public final int kind;
    public final AppModule viewModel;

    public BookmarkFolderFunction(AppModule viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object obj) {
        switch (kind) {
            case 0:
                AppModule viewModel = this.viewModel;
                fb.a_2 bookmarksInFolder = (fb.a_2) obj;
                h5.Intrinsics.f(viewModel, "this$0");
                h5.Intrinsics.f(bookmarksInFolder, "bookmarksInFolder");
                Bookmark.Folder folder = (Bookmark.Folder) bookmarksInFolder.m;
                ra.b_2.a(16, "capacityHint");
                p_2 bookmarkList = new ya.p_2(bookmarksInFolder, 16);
                // Only the root folder also draws on bookmarkModel's folder list. Every other
                // folder gets no folder entries from it.
                p_2 folderList = h5.Intrinsics.a(folder, Bookmark.Folder.Root.INSTANCE) ? new i_2(viewModel.bookmarkModel.getFolders(), AdapterDispatch.MODE_17) : new za.b_2(m_2.m);
                return new i_2(new d0_2(bookmarkList.e(folderList)), new FolderViewModelsMapper(folder, viewModel));
            default:
                AppModule viewModel2 = this.viewModel;
                Pair pair = (Pair) obj;
                h5.Intrinsics.f(viewModel2, "this$0");
                h5.Intrinsics.f(pair, "$dstr$folder$viewModels");
                Bookmark.Folder currentFolder = (Bookmark.Folder) pair.m;
                List list = (List) pair.n;
                // The cast requires a BrowserActivity to be the current context whenever kind is
                // not 0. Otherwise it throws ClassCastException.
                boolean useDarkTheme = ((BrowserActivity) BrowserApp.getCurrentContext()).getUseDarkTheme();

                // Each replacement runs on the previous result, so all five tokens are filled
                // before parsing. "${backgroundColor}" is not a substring of
                // "${backgroundColor1}", so replacing it first leaves the longer token intact.
                String template = viewModel2.pageReader.provideHtml();
                String darkModeString = String.valueOf(useDarkTheme);
                String withDarkMode = fc.i_2.Y(template, "${useDarkTheme}", darkModeString, false, 4);
                String backgroundColor = Extensions.toHexColor(ThemeUtils.getBackgroundColor(BrowserApp.getCurrentContext()));
                String withBackground = fc.i_2.Y(withDarkMode, "${backgroundColor}", backgroundColor, false, 4);
                String backgroundColor1 = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.appColorControlEnabled));
                String withBackground1 = fc.i_2.Y(withBackground, "${backgroundColor1}", backgroundColor1, false, 4);
                String searchBarColor = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.trackColor));
                String withSearchBar = fc.i_2.Y(withBackground1, "${searchBarColor}", searchBarColor, false, 4);
                String searchBarTextColor = Extensions.toHexColor(ThemeUtils.getThemeColor(BrowserApp.getCurrentContext(), R.attr.colorOnSurface));

                f_2 document = hd.a_2.a(fc.i_2.Y(withSearchBar, "${searchBarTextColor}", searchBarTextColor, false, 4));
                h5.Intrinsics.e(document, "parse(string)");
                // The folder is returned with the page so the caller can tell which folder the
                // rendering belongs to.
                return new Pair(currentFolder, Extensions.renderDocument(document, new BookmarkRenderer(viewModel2, list, useDarkTheme)));
        }
    }
}
