package query;

/**
 * Resolves what the user typed into what the browser loads.
 */
public interface QueryResolver {
    /**
     * The result is what the browser loads: an address, or the search address for the text.
     */
    Object resolve(String query);
}
