package database;

import java.io.File;

/**
 * A download as it is kept: its id, its address, the file that it went to and its size.
 */
public final class DownloadRecord {
    public final long id;
    public final String url;
    public final long size;
    private final File file;

    public DownloadRecord(long id, String url, File file, long size) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.size = size;
    }

    /**
     * Only the last path element: /sdcard/Download/a.pdf gives a.pdf.
     */
    public String fileName() {
        return file.getName();
    }

    /**
     * The path as the File was built, so it is relative if the File was made from a relative path.
     */
    public String path() {
        return file.getPath();
    }
}
