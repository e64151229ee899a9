/*
 * Represents one bookmark as shown on the bookmark page: a title, a URL, and icon URLs for light
 * and dark themes. It has value equality over all four fields.
 */
package bookmark;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkViewModel {
    public final String title;
    public final String url;
    public final String iconUrl;
    public final String iconUrlOnDark;

    /**
     * Title and url must be non-null or this throws. Both icon URLs may be null, which equals and
     * hashCode tolerate.
     */
    public BookmarkViewModel(String title, String url, String iconUrl, String iconUrlOnDark) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.iconUrlOnDark = iconUrlOnDark;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkViewModel)) {
            return false;
        }
        BookmarkViewModel bookmarkViewModel = (BookmarkViewModel) obj;
        if (!Objects.equals(this.title, bookmarkViewModel.title)) {
            return false;
        }
        if (!Objects.equals(this.url, bookmarkViewModel.url)) {
            return false;
        }
        if (!Objects.equals(this.iconUrl, bookmarkViewModel.iconUrl)) {
            return false;
        }
        if (!Objects.equals(this.iconUrlOnDark, bookmarkViewModel.iconUrlOnDark)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes ((title*31 + url)*31 + iconUrl)*31 + iconUrlOnDark, with a null icon URL
        // counting as 0.
        return java.util.Objects.hashCode(this.iconUrlOnDark) + ((java.util.Objects.hashCode(this.iconUrl) + ((this.url.hashCode() + (this.title.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "BookmarkViewModel(title=" + this.title + ", url=" + this.url + ", iconUrl=" + this.iconUrl
                + ", iconUrlOnDark=" + this.iconUrlOnDark + ")";
    }
}
