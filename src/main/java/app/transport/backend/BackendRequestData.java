/*
 * Holds an event list and an optional byte array as a value object, exposes them through a() and
 * b(), and gives them content-based equality, hashing and text form.
 */
package app.transport.backend;

import app.adapter.EventContext;

import java.util.Arrays;

public final class BackendRequestData extends com.google.android.datatransport.runtime.backends.b_2 {
    public final Iterable<EventContext> events;
    public final byte[] extras;

    public BackendRequestData(Iterable<EventContext> data, byte[] bs, BackendRequestData$Builder builder) {
        this.events = data;
        this.extras = bs;
    }

    @Override
    public Iterable<EventContext> a() {
        return this.events;
    }

    @Override
    public byte[] b() {
        return this.extras;
    }

    @Override
    public boolean equals(Object x) {
        boolean bl;
        if (x == this) {
            return true;
        }
        if (!(x instanceof com.google.android.datatransport.runtime.backends.b_2)) {
            return false;
        }
        com.google.android.datatransport.runtime.backends.b_2 other = (com.google.android.datatransport.runtime.backends.b_2)x;
        Iterable<EventContext> iterable = this.events;
        if (!iterable.equals(other.a())) return false;
        // Extras are compared element by element, so two distinct arrays with equal bytes match,
        // as do two null arrays; for another BackendRequestData the field is read directly,
        // otherwise through b().
        if (Arrays.equals(this.extras, other instanceof BackendRequestData ? ((BackendRequestData)other).extras : other.b())) {
            bl = true;
            return bl;
        }
        bl = false;
        return bl;
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so this is ((events hash ^ 1000003) * 1000003) ^
        // extras hash, with int wraparound; events must be non-null here and in equals.
        return (this.events.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.extras);
    }

    @Override
    public String toString() {
        return android.support.v4.media.b_2.a("BackendRequest{events=").append(this.events).append(", extras=").append(Arrays.toString(this.extras)).append("}").toString();
    }
}
