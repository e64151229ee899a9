package folder;

import bookmark.Bookmark;

/**
 * Turns a stored folder name into its folder; an empty name is the top level.
 */
public final class FolderConverter {

    private FolderConverter() {
    }

    public static Bookmark.Folder toFolder(String name) {
        // Null and empty both give the top level, the single Root instance.
        return name == null || name.isEmpty() ? Bookmark.Folder.Root.INSTANCE : new Bookmark.Folder(name);
    }
}
