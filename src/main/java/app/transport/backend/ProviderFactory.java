/*
 * Builds one of two objects on demand depending on factoryId: a BackendContextFactory from a
 * Context and two ClientHealthEntry values, or a DatabaseHelper from a Context, name and version.
 */
package app.transport.backend;

import android.content.Context;

import app.health.ClientHealthEntry;
import app.inject.Provider;
import app.storage.DatabaseHelper;

public final class ProviderFactory
        implements Provider {
    public final int factoryId;
    public final Provider<Context> contextProvider;
    public final Provider<ClientHealthEntry> secondProvider;
    public final Provider<ClientHealthEntry> thirdProvider;

    public ProviderFactory(Provider context0, Provider provider1, Provider provider2, int factoryId) {
        this.factoryId = factoryId;
        this.contextProvider = context0;
        this.secondProvider = provider1;
        this.thirdProvider = provider2;
    }

    @Override
    public Object get() {
        // Only id 0 builds the BackendContextFactory; every other id falls to the DatabaseHelper
        // branch, and each call asks the providers again and returns a new object.
        switch (this.factoryId) {
            case 0: {
                Context context = this.contextProvider.get();
                ClientHealthEntry clientHealthEntry = this.secondProvider.get();
                ClientHealthEntry clientHealthEntry2 = this.thirdProvider.get();
                return new BackendContextFactory(context, clientHealthEntry, clientHealthEntry2);
            }
            default: {
                // with this id the second and third providers supply a name and a version
                Context context = this.contextProvider.get();
                String name = (String) (Object) this.secondProvider.get();
                // If the third provider hands back something other than an Integer this cast
                // throws ClassCastException, and a null value throws NullPointerException when
                // unboxed.
                int version = (Integer) (Object) this.thirdProvider.get();
                return new DatabaseHelper(context, name, version);
            }
        }
    }
}
