/*
 * Static logging helpers send a format string and its arguments to one shared Printer, which
 * passes them to a Timber debug tree. Calls go at debug or error priority, with an optional
 * throwable.
 */
package app.log;

import android.util.Log;

import timber.log.Timber;

public final class LogFacade {

    /**
     * Public and not final, so the shared printer can be replaced. Every helper reads this field
     * at call time.
     */
    public static Printer logger = new Printer();

    /** Prints through Timber's debug tree, with the one form of call that its callers make. */
    public static final class Printer {
        private final Timber.Tree tree = new Timber.DebugTree();

        public void log(int priority, Throwable t, String message, Object... arguments) {
            tree.log(priority, t, message, arguments);
        }
    }

    public static void debug(final String format, final Object... arguments) {
        logger.log(Log.DEBUG, null, format, arguments);
    }

    public static void error(final String format, final Object... arguments) {
        logger.log(Log.ERROR, null, format, arguments);
    }

    public static void errorWithCause(final Throwable t, final String format, final Object... arguments) {
        logger.log(Log.ERROR, t, format, arguments);
    }
}
