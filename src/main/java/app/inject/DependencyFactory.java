/*
 * Builds one of three objects on each get call, choosing by the kind fixed at construction. It
 * pulls a value from each of its five a_2 providers and passes them to a constructor, casting each
 * to the parameter type. Kind 0 builds a ContentModel and kind 1 a VariantContentModel. Every
 * other kind builds a DataRepository, and there the providers are used only by position, not by
 * the meaning of the field names.
 */
package app.inject;

import android.app.Application;
import android.content.res.Resources;

import data.DataRepository;

import kb.a_2;

import local.LocalSource;

import prefs.UserPreferences;

import remote.RemoteSource;

import request.RequestFactory;

import variant.VariantConfig;
import variant.VariantContentModel;

public final class DependencyFactory implements a_2 {
    public final int kind;
    public final a_2<Application> applicationProvider;
    public final a_2<NameSource> configProvider;
    public final a_2<DataRepository> dataProvider;
    public final a_2<Resources> resourcesProvider;
    public final a_2<UserPreferences> storeProvider;

    /**
     * All three branches store the same five providers, so kind only changes what get builds. The
     * parameter order (data before config) differs from the order the fields are declared in.
     */
    public DependencyFactory(a_2 applicationProvider, a_2 dataProvider, a_2 configProvider, a_2 storeProvider, a_2 resourcesProvider, int i) {
        this.kind = i;
        if (i != 1) {
            if (i != 2) {
                this.applicationProvider = applicationProvider;
                this.dataProvider = dataProvider;
                this.configProvider = configProvider;
                this.storeProvider = storeProvider;
                this.resourcesProvider = resourcesProvider;
                return;
            }
            this.applicationProvider = applicationProvider;
            this.dataProvider = dataProvider;
            this.configProvider = configProvider;
            this.storeProvider = storeProvider;
            this.resourcesProvider = resourcesProvider;
            return;
        }
        this.applicationProvider = applicationProvider;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public Object get() {
        // Each call reads all five providers again and returns a new object. A provider whose
        // value has the wrong runtime type fails the cast with ClassCastException.
        switch (this.kind) {
            case 0:
                Object obj = this.applicationProvider.get();
                Object obj2 = this.dataProvider.get();
                Object obj3 = this.configProvider.get();
                Object obj4 = this.storeProvider.get();
                Object obj5 = this.resourcesProvider.get();
                return new ContentModel((Application) obj, (DataRepository) obj2, (NameSource) obj3, (UserPreferences) obj4, (Resources) obj5);
            case 1:
                obj = this.applicationProvider.get();
                obj2 = this.dataProvider.get();
                // In this case the config provider must return a VariantConfig, not just any
                // NameSource.
                obj3 = ((VariantConfig) this.configProvider.get());
                obj4 = this.storeProvider.get();
                obj5 = this.resourcesProvider.get();
                return new VariantContentModel((Application) obj, (DataRepository) obj2, (VariantConfig) obj3, (UserPreferences) obj4, (Resources) obj5);
            // Any kind other than 0 or 1 lands here. For example, kind 2 builds a DataRepository
            // whose UserPreferences comes from applicationProvider and whose Application comes
            // from storeProvider.
            default:
                // the providers carry other types here, so the values are cast to the repository's dependencies
                obj = this.applicationProvider.get();
                obj2 = this.dataProvider.get();
                obj3 = this.configProvider.get();
                obj4 = this.storeProvider.get();
                obj5 = this.resourcesProvider.get();
                return new DataRepository((UserPreferences) obj, (RemoteSource) obj2, (RequestFactory) obj3, (Application) obj4, (LocalSource) obj5);
        }
    }
}
