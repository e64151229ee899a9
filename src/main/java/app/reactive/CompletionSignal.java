/*
 * Provides a singleton value that marks completion, plus a nested serializable wrapper that
 * carries an error, so both can travel as plain objects. Their toString methods label them for
 * debugging.
 */
package app.reactive;

import java.io.Serializable;

public enum CompletionSignal {
    COMPLETE;

    public static final class ErrorNotification implements Serializable {
        public final Throwable error;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ErrorNotification) {
                ErrorNotification n = (ErrorNotification) obj;
                // Identical references count as equal, including when both errors are null. After
                // that check, a null error never equals a different error.
                if (this.error == n.error) {
                    return true;
                }
                if (this.error == null || !this.error.equals(n.error)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public int hashCode() {
            // Delegates to the wrapped error, so it relies on that error being non-null.
            return this.error.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + this.error + "]";
        }
    }

    private CompletionSignal() {
    }

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
