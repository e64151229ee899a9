package content;

/**
 * The key of one of the content-control lists: the name that its file and its settings are kept
 * under.
 */
public final class FileKey {
    public final String name;

    /**
     * Keys are not compared by name, because equals is not overridden, so two keys with one name
     * still differ.
     */
    public FileKey(String name) {
        this.name = name;
    }
}
