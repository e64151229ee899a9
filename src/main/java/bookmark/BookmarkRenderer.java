package bookmark;

import gc.d1_2;

import java.util.List;
import java.util.Objects;

import kd.f_2;
import kd.h_2;
import kd.n_2;

import lb.Unit;

import app.func.l_2;

import xb.j_2;

/**
 * Fills a parsed page with one copy of the "repeated" element per bookmark, placed inside
 * "content".
 */
public final class BookmarkRenderer extends j_2 implements l_2 {
    public final List<BookmarkViewModel> items;
    public final AppModule viewModel;
    public final boolean darkTheme;

    public BookmarkRenderer(AppModule appModule, List<BookmarkViewModel> list, boolean darkTheme) {
        super(1);
        this.viewModel = appModule;
        this.items = list;
        this.darkTheme = darkTheme;
    }

    @Override
    public Object invoke(Object obj) {
        f_2 document = (f_2) obj;
        h5.Intrinsics.f(document, "$this$null");
        document.q0(this.viewModel.documentSettings);

        List<BookmarkViewModel> list = items;
        final AppModule appModule = this.viewModel;
        final boolean useDarkTheme = this.darkTheme;

        h_2 body = document.m0();
        h5.Intrinsics.e(body, "body()");

        final h_2 repeated = body.X("repeated");
        h5.Intrinsics.e(repeated, "getElementById(string)");
        repeated.F();

        final h_2 content = body.X("content");

        for (BookmarkViewModel bookmarkViewModel : list) {
            // Each bookmark edits its own clone, so the template keeps its original link, icon and
            // title for the next item.
            h_2 clone = repeated.clone();
            h5.Intrinsics.e(clone, "clone()");

            clone.Y("a").g().f("href", bookmarkViewModel.url);
            // The dark icon is used only when the dark theme is on and iconUrlOnDark is non-empty.
            // Otherwise iconUrl is used.
            clone.Y("img").g().f("src", (useDarkTheme && bookmarkViewModel.iconUrlOnDark.length() > 0) ? bookmarkViewModel.iconUrlOnDark : bookmarkViewModel.iconUrl);
            h_2 title = clone.X("title");
            String titleText = bookmarkViewModel.title;
            Objects.requireNonNull(title);


            d1_2.l(titleText);
            title.M(new n_2(titleText));


            // Prepend instead of append when the preference is set
            if (appModule.preferences.getBookmarksReversed()) {
                Objects.requireNonNull(content);
                d1_2.l(clone);
                // Inserting each clone at index 0 reverses the list. Items A, B, C end up as C, B,
                // A.
                content.c(0, clone);
            } else {
                content.M(clone);
            }
        }

        h5.Intrinsics.e(content, "getElementById(string).also(build)");
        return Unit.a;
    }
}
