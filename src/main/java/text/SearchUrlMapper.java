package text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Maps a search query to the search provider's address for it.
 */
public final class SearchUrlMapper implements TextMapper {

    /** The search provider: its address, which the encoded query ends. */
    public static final String DEFAULT_SEARCH_URL = "https://duckduckgo.com/?q=";

    private final String searchUrl;

    public SearchUrlMapper(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    @Override
    public Object map(String text) {
        try {
            // Form encoding: spaces become +, and & and = are escaped, so "a b" gives …?q=a+b.
            return searchUrl + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is never reached.
            throw new IllegalStateException(e);
        }
    }
}
