/*
 * Provides a shared TERMINATED marker and helpers for collecting errors. addThrowable adds errors
 * to an atomic slot until the marker is stored there. After that, it refuses any new error.
 */
package app.reactive;

import java.util.concurrent.atomic.AtomicReference;

public final class ThrowableUtil {
    public static final Throwable TERMINATED = new TerminatedException();

    public static final class TerminatedException extends Throwable {
        public TerminatedException() {
            super("No further exceptions");
        }

        /**
         * Returning this skips capturing a stack trace, so the shared marker is cheap to create.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    /**
     * Uses a compare-and-set retry loop so that concurrent adders never lose an error. An empty
     * slot takes the new throwable as is, and a filled slot gets a new na.a_2 built from the old
     * and new throwables.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> error, Throwable throwable) {
        Throwable obj;
        Throwable possible;
        do {
            obj = error.get();
            if (obj == TERMINATED) {
                return false;
            }
            possible = obj == null ? throwable : new na.a_2(obj, throwable);
        } while (!error.compareAndSet(obj, possible));
        return true;
    }

    /**
     * Errors are thrown right away, RuntimeExceptions are returned unchanged, and any other
     * throwable is wrapped in a new RuntimeException.
     */
    public static RuntimeException toRuntime(Throwable ex) {
        if (ex instanceof Error) {
            throw ((Error) ex);
        } else if (ex instanceof RuntimeException) {
            return (RuntimeException) ex;
        } else {
            return new RuntimeException(ex);
        }
    }
}
