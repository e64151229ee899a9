package utils;

/**
 * Tells the browser's own pages from web pages.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The browser's own pages use the about: and file: schemes. */
    public static boolean isSpecialUrl(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("file://"));
    }
}
