package query;

import android.util.Patterns;

import app.ui.dispatch.TaskRouter;

import text.TextMapper;

/**
 * Turns what was typed into the search field into the address to load: an address stays an
 * address (with http:// where it names no scheme), anything else is searched for.
 */
public final class AddressQueryResolver implements QueryResolver {

    private final TaskRouter search;

    public AddressQueryResolver(TextMapper searchUrl) {
        this.search = new TaskRouter(searchUrl);
    }

    @Override
    public Object resolve(String query) {
        // Surrounding spaces are dropped. An inner space makes it a search, so "a.com b" is
        // searched for.
        String text = query.trim();
        if (text.contains(" ")) {
            return search.apply(text);
        }
        // Text with a scheme is loaded as typed.
        if (text.contains("://") || text.startsWith("about:") || text.startsWith("javascript:")) {
            return text;
        }
        if (Patterns.WEB_URL.matcher(text).matches()) {
            return "http://" + text;
        }
        return search.apply(text);
    }
}
