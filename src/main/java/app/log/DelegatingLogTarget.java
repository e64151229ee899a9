/*
 * Forwards each write to a wrapped LogTarget unchanged. isLoggable() from Logger is left to
 * concrete subclasses.
 */
package app.log;

public abstract class DelegatingLogTarget implements Logger {

    public final LogTarget delegate;

    public DelegatingLogTarget(final LogTarget delegate) {
        this.delegate = delegate;
    }

    @Override public void write(final int logLevel, final String tag, final String message) {
        this.delegate.write(logLevel, tag, message);
    }
}
