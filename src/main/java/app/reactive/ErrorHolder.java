/*
 * Holds an atomic throwable slot. clearError puts the shared TERMINATED marker in the slot and
 * returns whatever the slot held before.
 */
package app.reactive;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference<Throwable> {
    public Throwable clearError() {
        Throwable compare = ThrowableUtil.TERMINATED;
        Throwable curr = get();
        // If the slot is already terminated, it returns the marker without writing. Otherwise
        // getAndSet returns the previous value, which may be null.
        return curr != ThrowableUtil.TERMINATED ? getAndSet(ThrowableUtil.TERMINATED) : curr;
    }
}
