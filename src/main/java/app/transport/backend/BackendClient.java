/*
 * Declares a backend that can decorate an event context and send a request object.
 */
package app.transport.backend;

import app.adapter.EventContext;

public interface BackendClient {
    EventContext decorate(EventContext event);

    com.google.android.datatransport.runtime.backends.c_2 send(com.google.android.datatransport.runtime.backends.b_2 request);
}
