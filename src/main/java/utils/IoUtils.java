package utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Not instantiable; it holds static helpers only.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes what is open, ignoring null and any failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
