package bookmark;

/**
 * A bookmark entry, or the folder it belongs to.
 */
public abstract class Bookmark {

    public final String title;

    Bookmark(String title) {
        this.title = title;
    }

    public static final class Entry extends Bookmark {
        public final String url;
        public final int order;
        public final Folder folder;

        public Entry(String url, String title, int order, Folder folder) {
            super(title);
            this.url = url;
            this.order = order;
            this.folder = folder;
        }
    }

    public static class Folder extends Bookmark {
        public Folder(String title) {
            super(title);
        }

        /** A folder is known by its name. */
        @Override
        public boolean equals(Object other) {
            // Two folders with equal titles are equal whether or not either one is Root.
            return other instanceof Folder && ((Folder) other).title.equals(title);
        }

        @Override
        public int hashCode() {
            // This matches equals, so folders behave correctly as map keys and groupBy keys.
            return title.hashCode();
        }

        /** The top level, which has no name. */
        public static final class Root extends Folder {
            /**
             * This is the only instance, because the constructor is private.
             */
            public static final Root INSTANCE = new Root();

            private Root() {
                super("");
            }
        }
    }
}
