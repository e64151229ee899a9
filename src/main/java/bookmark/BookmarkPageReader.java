package bookmark;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bookmark page's template, an asset of the app, with the tokens and elements that
 * BookmarkFolderFunction and BookmarkRenderer fill.
 */
public final class BookmarkPageReader implements HasTitle {

    private final Context context;

    public BookmarkPageReader(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "Bookmarks";
    }

    @Override
    public String provideHtml() {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open("bookmarks.html")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a caller never gets a partial or empty
            // page.
            throw new IllegalStateException(e);
        }
    }
}
