/*
 * Fills a parsed bookmark page in place. The element with id "repeated" is detached and used as a
 * template. One filled clone per bookmark is then placed into the element with id "content", in
 * list order or reversed according to a preference.
 */
package bookmark;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

public final class BookmarkRenderer extends Lambda implements Function1 {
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
        Document document = (Document) obj;
        document.outputSettings(this.viewModel.documentSettings);

        List<BookmarkViewModel> list = items;
        final AppModule appModule = this.viewModel;
        final boolean useDarkTheme = this.darkTheme;

        Element body = document.body();

        // Removing the template first keeps it out of the output. If the page lacks a "repeated"
        // element, the remove call throws NullPointerException.
        final Element repeated = body.getElementById("repeated");
        repeated.remove();

        final Element content = body.getElementById("content");

        for (BookmarkViewModel bookmarkViewModel : list) {
            Element clone = repeated.clone();

            clone.getElementsByTag("a").first().attr("href", bookmarkViewModel.url);
            // The dark-theme icon is used only when the dark theme is on and that URL is
            // non-empty. Otherwise the regular icon URL is used.
            clone.getElementsByTag("img").first().attr("src", (useDarkTheme && bookmarkViewModel.iconUrlOnDark.length() > 0) ? bookmarkViewModel.iconUrlOnDark : bookmarkViewModel.iconUrl);
            Element title = clone.getElementById("title");
            String titleText = bookmarkViewModel.title;
            Objects.requireNonNull(title);
            title.appendChild(new TextNode(titleText));

            // Prepend instead of append when the preference is set
            if (appModule.preferences.getBookmarksReversed()) {
                Objects.requireNonNull(content);
                content.prependChild(clone);
            } else {
                content.appendChild(clone);
            }
        }

        // The document itself is the output, so only Unit is returned.
        return Unit.INSTANCE;
    }
}
