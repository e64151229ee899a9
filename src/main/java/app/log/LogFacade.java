package app.log;

import android.util.Log;

import timber.log.Timber;

public final class LogFacade {

    /**
     * A shared, mutable static. Reassigning it redirects every call made through this facade.
     */
    public static Timber.Tree logger = new Timber.DebugTree();

    public static void debug(final String format, final Object... arguments) {
        logger.log(Log.DEBUG, null, format, arguments);
    }

    public static void error(final String format, final Object... arguments) {
        logger.log(Log.ERROR, null, format, arguments);
    }

    /**
     * Only this variant passes a throwable. debug and error pass null.
     */
    public static void errorWithCause(final Throwable t, final String format, final Object... arguments) {
        logger.log(Log.ERROR, t, format, arguments);
    }

    public static void d(final String message) {
        debug(message);
    }

    public static void e(final Throwable t, final String message) {
        errorWithCause(t, message);
    }

    public static void errorWithThrowable(final Throwable t, final String message) {
        errorWithCause(t, message);
    }
}
