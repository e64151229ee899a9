/*
 * Provider that builds one of two objects, chosen by the kind passed at construction. It stores
 * seven providers, and each get() calls all of them once and passes the results to a constructor.
 * Kind 0 yields a new FirebasePerformance. Any other kind treats the same seven results as an
 * Application, Repository, Settings, two TimeSource values, a HasTitle and UserPreferences, and
 * yields a new AppModule.
 */
package app.perf;

import android.app.Application;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import config.ConfigResolver;
import bookmark.AppModule;
import bookmark.HasTitle;
import event.Event;
import inject.Provider;
import preferences.UserPreferences;
import remote.Transport;
import repository.Repository;
import session.SessionManager;
import settings.Settings;
import time.TimeSource;
import transport.TransportFactory;

public final class PerfFactory implements Provider {

    /**
     * Selects the branch in get(). 0 means the FirebasePerformance object, and any other value
     * means the AppModule.
     */
    public final int kind;

    public final Provider<com.google.firebase.a_2> firebaseApp;

    public final Provider<TransportFactory<Transport>> settingsProvider;

    public final Provider<SessionManager> componentRegistry;

    public final Provider<TransportFactory<Event>> transportProvider;

    public final Provider<RemoteConfigManager> remoteConfig;

    public final Provider<ConfigResolver> configResolver;

    public final Provider<GaugeManager> gaugeManager;

    public PerfFactory(final Provider firebaseApp,
                       final Provider settingsProvider,
                       final Provider componentRegistry,
                       final Provider transportProvider,
                       final Provider remoteConfig,
                       final Provider configResolver,
                       final Provider gaugeManager, int kind) {
        this.kind = kind;

        // Each final field is assigned exactly once on both paths, as Java requires. Both branches
        // store the same provider references.
        switch (kind){
            case 0:

                this.firebaseApp = firebaseApp;
                this.settingsProvider = settingsProvider;
                this.componentRegistry = componentRegistry;
                this.transportProvider = transportProvider;
                this.remoteConfig = remoteConfig;
                this.configResolver = configResolver;
                this.gaugeManager = gaugeManager;
                break;
            default:
                this.firebaseApp = (Provider<com.google.firebase.a_2>) firebaseApp;
                this.settingsProvider = (Provider<TransportFactory<Transport>>) settingsProvider;
                this.componentRegistry = (Provider<SessionManager>) componentRegistry;
                this.transportProvider = (Provider<TransportFactory<Event>>) transportProvider;
                this.remoteConfig = (Provider<RemoteConfigManager>) remoteConfig;
                this.configResolver = (Provider<ConfigResolver>) configResolver;
                this.gaugeManager = (Provider<GaugeManager>) gaugeManager;
                break;
        }
    }

    @Override
    public Object get() {
        // Every call asks all seven providers again and constructs a new object. Nothing is cached
        // in this class.
        switch (kind){
            case 0:
                final com.google.firebase.a_2 app = this.firebaseApp.get();
                final TransportFactory<Transport> transportFactory = this.settingsProvider.get();
                final SessionManager sessionManager = this.componentRegistry.get();
                final TransportFactory<Event> eventTransportFactory = this.transportProvider.get();
                final RemoteConfigManager remoteConfigManager = this.remoteConfig.get();
                final ConfigResolver configResolver = this.configResolver.get();
                final GaugeManager gaugeManager = this.gaugeManager.get();

                // Arguments follow the provider order given at construction, first through
                // seventh.
                return new FirebasePerformance(app, transportFactory, sessionManager, eventTransportFactory, remoteConfigManager, configResolver, gaugeManager);

            default:
                // The double cast through Object compiles whatever the declared generic type is.
                // At run time each provider must yield the cast type, for example an Application
                // from the first one, or a ClassCastException is thrown.
                final Application application = (Application) (Object) this.firebaseApp.get();
                final Repository repo = (Repository) (Object) this.settingsProvider.get();
                final Settings prefs = (Settings) (Object) this.componentRegistry.get();
                // The fourth and fifth providers must both yield TimeSource values, and their
                // results are passed as separate arguments.
                final TimeSource dispatchers = (TimeSource) (Object) this.transportProvider.get();
                final TimeSource ioDispatcher = (TimeSource) (Object) this.remoteConfig.get();
                final HasTitle parser = (HasTitle) (Object) this.configResolver.get();
                final UserPreferences feedbackHelper = (UserPreferences) (Object) this.gaugeManager.get();
                final AppModule module = new AppModule(application, repo, prefs, dispatchers, ioDispatcher, parser, feedbackHelper);

                return module;
        }
    }
}
