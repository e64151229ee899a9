/*
 * Single-method sink that receives a log level, a tag and a message.
 */
package app.log;

public interface LogTarget {
    void write(int logLevel, String tag, String message);
}
