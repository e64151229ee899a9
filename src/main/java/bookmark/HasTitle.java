package bookmark;

/**
 * Implemented by types that can report a display title.
 */
public interface HasTitle {
    String getTitle();

    /** The page's HTML, for a page reader. */
    String provideHtml();
}
