package browser.menu;

/**
 * A stored tab: the page it shows.
 */
public final class TabModel {
    /**
     * The field is final, so a model always keeps the page it was created with.
     */
    public final String url;

    public TabModel(String url) {
        this.url = url;
    }
}
