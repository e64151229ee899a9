/*
 * Log sink that can also be asked whether a given level and tag should be logged.
 */
package app.log;

public interface Logger {

    boolean isLoggable(int logLevel, String tag);
    void write(int logLevel, String tag, String message);
}
