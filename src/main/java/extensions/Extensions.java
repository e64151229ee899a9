package extensions;

import com.xz.styx.BrowserApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.jvm.functions.Function1;

import org.jsoup.nodes.Document;

/**
 * Helpers of the bookmark page.
 */
public final class Extensions {

    private Extensions() {
    }

    /** A colour as CSS writes it, #rrggbb. */
    public static String toHexColor(int color) {
        // The mask drops alpha, and %06x pads to six digits: 0xFF0000FF gives #0000ff.
        return String.format("#%06x", color & 0xffffff);
    }

    /** Builds the page, writes it to the app's bookmark page file and hands back that file's address. */
    public static Object renderDocument(Document document, Function1 build) {
        // build fills the document first; only then is it written out.
        build.invoke(document);
        File page = new File(BrowserApp.getInstance().getFilesDir(), "bookmarks.html");
        try {
            // Files.write replaces the whole file each time.
            Files.write(page.toPath(), document.outerHtml().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure becomes unchecked, so callers see no IOException.
            throw new IllegalStateException(e);
        }
        return "file://" + page;
    }
}
