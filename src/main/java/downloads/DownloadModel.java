/*
 * Holds one download's id, file name, path, address and size as fields that can't be changed, for
 * a list row to show.
 */
package downloads;

/**
 * A download as a list shows it.
 */
public final class DownloadModel {
    public final long id;
    public final String fileName;
    public final String path;
    public final String url;
    public final long size;

    public DownloadModel(long id, String fileName, String path, String url, long size) {
        this.id = id;
        this.fileName = fileName;
        this.path = path;
        this.url = url;
        this.size = size;
    }
}
