package app.log;

import android.util.Log;

import androidx.appcompat.widget.l_2;

public final class LogFacade {

    /**
     * A shared, mutable static. Reassigning it redirects every call made through this facade.
     */
    public static l_2 logger = new l_2(15);

    public static void debug(final String format, final Object... arguments) {
        logger.k(Log.DEBUG, null, format, arguments);
    }

    public static void error(final String format, final Object... arguments) {
        logger.k(Log.ERROR, null, format, arguments);
    }

    /**
     * Only this variant passes a throwable. debug and error pass null.
     */
    public static void errorWithCause(final Throwable t, final String format, final Object... arguments) {
        logger.k(Log.ERROR, t, format, arguments);
    }
}
