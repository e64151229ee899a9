/*
 * Builds a BackendLookup from a Context and a BackendContextFactory, each fetched from its own
 * provider.
 */
package app.transport.backend;

import android.content.Context;

import app.inject.Provider;

public final class BackendFactory
        implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<BackendContextFactory> factoryProvider2;

    public BackendFactory(Provider<Context> context0, Provider<BackendContextFactory> provider1) {
        this.contextProvider = context0;
        this.factoryProvider2 = provider1;
    }

    /**
     * Asks both providers on every call, context first, and returns a new BackendLookup each time;
     * nothing is cached, so two calls give two distinct lookups.
     */
    @Override
    public Object get() {
        Provider<Context> provider = this.contextProvider;
        Object object = provider.get();
        Context context = (Context)object;
        Provider<BackendContextFactory> provider2 = this.factoryProvider2;
        object = provider2.get();
        BackendContextFactory contextFactory = (BackendContextFactory)object;
        return new BackendLookup(context, contextFactory);
    }
}
