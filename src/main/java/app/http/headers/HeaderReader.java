/*
 * Collects lines from a buffered source into an OkHttp Headers builder, stopping at the first
 * empty line. Every line's length is subtracted from remaining, one budget of 262144 characters
 * shared by all readLine calls on the same instance.
 */
package app.http.headers;

import java.io.EOFException;

import okhttp3.Headers;
import okio.BufferedSource;

public final class HeaderReader {
    public final BufferedSource source;
    public long remaining;

    public HeaderReader(BufferedSource source) {
        this.source = source;
        // 256 × 1024 = 262144; the same counter is passed to the source on each read.
        remaining = 256L * 1024L;
    }

    public final Headers readHeaders() throws EOFException {
        Headers.Builder result = new Headers.Builder();
        for (;;) {
            String line = readLine();
            // An empty line ends the header block and is not added.
            if (line.length() == 0) {
                break;
            }
            result.b(line);
        }
        return result.d();
    }

    public final String readLine() throws EOFException {
        String line = source.T(remaining);
        // A 40-character line leaves the budget at 262104 for the next call.
        remaining -= line.length();
        return line;
    }
}
