/*
 * Builds the application's dependency graph in the constructor by creating one provider per
 * dependency and storing each in a public field. Every factory receives the provider objects it
 * depends on, such as the application, preferences, HTTP client, schedulers and parsers. An
 * integer passed to ModuleProvider, ExecutorProvider and the other shared factory classes selects
 * what that factory produces. Data flows from sources into repositories that each take a scheduler
 * and a main scheduler. Merged repositories then combine preferences with two of those
 * repositories.
 */
package app.injection;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import api.ApiService;

import build.BuildInfo;
import build.DeviceInfo;

import catalog.CatalogParser;
import catalog.CatalogSource;

import connection.ConnectionChecker;

import content.ContentParser;
import content.ContentSource;
import content.FiveProviderFactory;

import core.AppConfigurator;
import core.AppInitializer;
import core.MainExecutor;
import core.MainExecutorFactory;
import core.NetworkMonitor;
import core.SingleProviderFactory;
import core.TripleProviderFactory;

import data.PairProviderFactory;
import data.SessionStore;

import download.DownloadHelper;

import events.EventBus;
import events.EventBusFactory;

import export.ExportSource;
import export.ExportSourceFactory;

import files.FileHelper;

import h5.g_2;

import history.HistoryParser;

import java.util.Objects;

import ka.o_2;
import ka.p_2;

import library.LibraryParser;
import library.LibrarySource;

import logging.Logger;

import media.MediaHelper;

import network.RequestFactory;

import persistence.LocalDatabase;

import platform.SystemServices;

import preferences.UserPreferences;

import qc.c0_2;

import recent.RecentSource;

import repository.CatalogRepository;
import repository.ContentRepository;
import repository.ExportRepository;
import repository.LibraryRepository;
import repository.MergedCatalogRepository;
import repository.MergedContentRepository;
import repository.RecentRepository;

import sharing.ShareManager;
import sharing.ShareManagerFactory;

import state.AppState;
import state.AppStateFactory;

import storage.LocalStorage;

import wiring.SevenProviderFactory;

public final class AppComponent2 implements AppComponent {
    /**
     * Kept together with the application so that sharedPreferences() can build preferences
     * directly, without going through the provider fields.
     */
    public final AppModule module;
    public final Application application;
    public final BuildInfo buildInfo;
    /**
     * Wraps the Application passed to the constructor in ha.b_2. Most factories below take this
     * provider to reach the application.
     */
    public kb.a_2<Application> applicationProvider;
    public kb.a_2<SharedPreferences> sharedPreferencesProvider;
    public kb.a_2<Context> contextProvider;
    public kb.a_2<DeviceInfo> deviceInfoProvider;
    public kb.a_2<UserPreferences> prefsProvider;
    public kb.a_2<LocalStorage> storageProvider;
    public kb.a_2<MediaHelper> mediaProvider;
    public kb.a_2<SessionStore> sessionProvider;
    /**
     * Produced by ModuleProvider id 7 from the application, as a wrapper around
     * OkHttpClientLoader.
     */
    public kb.a_2<p_2<c0_2>> httpClientProvider;
    public kb.a_2<qc.e_2> cacheControlProvider;
    public kb.a_2<RequestFactory> requestFactoryProvider;
    public kb.a_2<BuildInfo> buildInfoProvider;
    public kb.a_2<Logger> loggerProvider;
    public kb.a_2<ApiService> apiServiceProvider;
    /**
     * Three scheduler bindings share the type o_2 and differ only by ExecutorProvider id: 1 here,
     * 4 for IO and 6 for main.
     */
    public kb.a_2<o_2> schedulerProvider;
    public kb.a_2<o_2> ioSchedulerProvider;
    public kb.a_2<o_2> mainSchedulerProvider;
    public kb.a_2<ContentParser> contentParserProvider;
    public kb.a_2<Resources> resourcesProvider;
    public kb.a_2<ContentSource> contentSourceProvider;
    public kb.a_2<ContentRepository> contentRepositoryProvider;
    public kb.a_2<LocalDatabase> databaseProvider;
    public kb.a_2<LibraryParser> libraryParserProvider;
    public kb.a_2<LibrarySource> librarySourceProvider;
    public kb.a_2<LibraryRepository> libraryRepositoryProvider;
    public kb.a_2<MergedContentRepository> mergedContentRepositoryProvider;
    public kb.a_2<CatalogParser> catalogParserProvider;
    public kb.a_2<CatalogSource> catalogSourceProvider;
    public kb.a_2<CatalogRepository> catalogRepositoryProvider;
    public kb.a_2<MergedCatalogRepository> mergedCatalogRepositoryProvider;
    public kb.a_2<HistoryParser> historyParserProvider;
    public kb.a_2<RecentSource> recentSourceProvider;
    public kb.a_2<RecentRepository> recentRepositoryProvider;
    public kb.a_2<FileHelper> fileHelperProvider;
    public kb.a_2<ExportSource> exportSourceProvider;
    public kb.a_2<ExportRepository> exportRepositoryProvider;
    public kb.a_2<DownloadManager> downloadManagerProvider;
    public kb.a_2<DownloadHelper> downloadHelperProvider;
    public kb.a_2<ClipboardManager> clipboardProvider;
    public kb.a_2<ShareManager> shareManagerProvider;
    public kb.a_2<SystemServices> systemServicesProvider;
    public kb.a_2<NetworkMonitor> networkMonitorProvider;
    public kb.a_2<ConnectivityManager> connectivityManagerProvider;
    public kb.a_2<ConnectionChecker> connectionCheckerProvider;
    /**
     * ExecutorProvider id 7: the thread pool with up to four threads.
     */
    public kb.a_2<o_2> workerProvider;
    public kb.a_2<AppState> appStateProvider;
    public kb.a_2<EventBus> eventBusProvider;
    public kb.a_2<AppConfigurator> configuratorProvider;
    public kb.a_2<AppInitializer> initializerProvider;
    public kb.a_2<MainExecutor> mainExecutorProvider;

    /**
     * Statement order matters because factories receive provider fields by value. A provider used
     * before its assignment would be passed as null. The access parameter is not read here.
     */
    public AppComponent2(AppModule module, Application application, BuildInfo buildInfo, ComponentAccess access) {
        this.module = module;
        this.application = application;
        this.buildInfo = buildInfo;
        // Throws NullPointerException before a null application can be wrapped into the graph;
        // buildInfo is checked the same way further down.
        Objects.requireNonNull(application, "instance cannot be null");
        ha.b_2 applicationFactory = new ha.b_2<>(application);
        applicationProvider = applicationFactory;
        // ModuleProvider id 3 yields default SharedPreferences and id 0 the application context,
        // both derived from the same application provider.
        sharedPreferencesProvider = new ModuleProvider(module, applicationFactory, 3);
        ModuleProvider contextFactory = new ModuleProvider(module, applicationFactory, 0);
        contextProvider = contextFactory;
        // DeviceInfo comes from SingleProviderFactory id 5 over the context provider and goes
        // through ha.c_2.a. The preferences factory then combines it with SharedPreferences.
        kb.a_2 deviceInfo = deviceInfoProvider = ha.c_2.a(new SingleProviderFactory(contextFactory, 5));
        kb.a_2 preferencesFactory = new PairProviderFactory(sharedPreferencesProvider, deviceInfo, 3);
        Object uninitialized = ha.a_2.c;
        // This instanceof ha.a_2 test repeats for most bindings. A factory that is already an
        // ha.a_2 is kept as is, and any other factory is wrapped in one, so no factory is wrapped
        // twice.
        prefsProvider = !(preferencesFactory instanceof ha.a_2) ? new ha.a_2<>(preferencesFactory) : preferencesFactory;
        kb.a_2 storageFactory = new SingleProviderFactory(applicationProvider, 2);
        storageProvider = !(storageFactory instanceof ha.a_2) ? new ha.a_2<>(storageFactory) : storageFactory;
        kb.a_2 mediaFactory = new SingleProviderFactory(applicationProvider, 4);
        mediaProvider = !(mediaFactory instanceof ha.a_2) ? new ha.a_2<>(mediaFactory) : mediaFactory;
        sessionProvider = ha.c_2.a(new PairProviderFactory(prefsProvider, applicationProvider, 0));
        kb.a_2 httpClientFactory = new ModuleProvider(module, applicationProvider, 7);
        httpClientProvider = !(httpClientFactory instanceof ha.a_2) ? new ha.a_2<>(httpClientFactory) : httpClientFactory;
        // ExecutorProvider id 8 falls to its default case, which yields a cache-control value with
        // 86400 seconds, not an executor. ModuleProvider id 8 then turns that value into
        // CacheControlRequestFactory.
        kb.a_2 cacheControlFactory = new ExecutorProvider(module, 8);
        if (!(cacheControlFactory instanceof ha.a_2)) {
            cacheControlFactory = new ha.a_2<>(cacheControlFactory);
        }
        cacheControlProvider = cacheControlFactory;
        kb.a_2 requestFactory = new ModuleProvider(module, cacheControlFactory, 8);
        requestFactoryProvider = !(requestFactory instanceof ha.a_2) ? new ha.a_2<>(requestFactory) : requestFactory;
        Objects.requireNonNull(buildInfo, "instance cannot be null");
        ha.b_2 buildInfoFactory = new ha.b_2<>(buildInfo);
        buildInfoProvider = buildInfoFactory;
        // ModuleProvider id 1 casts what its provider returns to BuildInfo, so it must receive
        // buildInfoFactory here, not the application provider.
        kb.a_2 loggerFactory = new ModuleProvider(module, buildInfoFactory, 1);
        kb.a_2 logger;
        if (loggerFactory instanceof ha.a_2) {
            logger = loggerFactory;
        } else {
            logger = new ha.a_2<>(loggerFactory);
        }
        loggerProvider = logger;
        // The API service needs preferences, HTTP client, request factory, application and logger,
        // so all five must exist before this line.
        apiServiceProvider = ha.c_2.a(new FiveProviderFactory(prefsProvider, httpClientProvider, requestFactoryProvider, applicationProvider, logger, 2));
        // Ids 1 and 4 each build a new single-thread executor whenever ExecutorProvider.get()
        // runs. Id 6 returns la.a_2.a.
        kb.a_2 schedulerFactory = new ExecutorProvider(module, 1);
        schedulerProvider = !(schedulerFactory instanceof ha.a_2) ? new ha.a_2<>(schedulerFactory) : schedulerFactory;
        kb.a_2 ioSchedulerFactory = new ExecutorProvider(module, 4);
        ioSchedulerProvider = !(ioSchedulerFactory instanceof ha.a_2) ? new ha.a_2<>(ioSchedulerFactory) : ioSchedulerFactory;
        kb.a_2 mainSchedulerFactory = new ExecutorProvider(module, 6);
        mainSchedulerProvider = !(mainSchedulerFactory instanceof ha.a_2) ? new ha.a_2<>(mainSchedulerFactory) : mainSchedulerFactory;
        // Parser bindings use ids 2, 0, 3 and 5 and are stored unwrapped, so each get() on these
        // fields returns a new parser.
        ExecutorProvider contentParserFactory = new ExecutorProvider(module, 2);
        contentParserProvider = contentParserFactory;
        ModuleProvider resourcesFactory = new ModuleProvider(module, applicationProvider, 2);
        resourcesProvider = resourcesFactory;
        // The content and catalog sources share one FiveProviderFactory class, selected by ids 0
        // and 1, with the same inputs except their parser.
        kb.a_2 contentSource = contentSourceProvider = ha.c_2.a(new FiveProviderFactory(applicationProvider, apiServiceProvider, contentParserFactory, prefsProvider, resourcesFactory, 0));
        // Repository ids in TripleProviderFactory: 9 content, 3 library, 8 catalog, 5 recent and 4
        // export. Each takes its source plus the scheduler and main scheduler providers.
        contentRepositoryProvider = ha.c_2.a(new TripleProviderFactory(contentSource, schedulerProvider, mainSchedulerProvider, 9));
        // The database is built from the application and the logger, so the logger provider must
        // be assigned before this line.
        kb.a_2 databaseFactory = new PairProviderFactory(applicationProvider, loggerProvider, 1);
        if (!(databaseFactory instanceof ha.a_2)) {
            databaseFactory = new ha.a_2<>(databaseFactory);
        }
        databaseProvider = databaseFactory;
        ExecutorProvider libraryParserFactory = new ExecutorProvider(module, 0);
        libraryParserProvider = libraryParserFactory;
        // The library source takes seven inputs, including both the IO scheduler and the plain
        // scheduler, with SevenProviderFactory id 1.
        kb.a_2 librarySource = librarySourceProvider = ha.c_2.a(new SevenProviderFactory(applicationProvider, storageProvider, databaseFactory, ioSchedulerProvider, schedulerProvider, libraryParserFactory, prefsProvider, 1));
        kb.a_2 libraryRepository = libraryRepositoryProvider = ha.c_2.a(new TripleProviderFactory(librarySource, schedulerProvider, mainSchedulerProvider, 3));
        // The merged content repository (id 6) pairs the content and library repositories under
        // preferences. The catalog merge (id 7) reuses the same library repository, so the library
        // repository must be built before both merges.
        mergedContentRepositoryProvider = ha.c_2.a(new TripleProviderFactory(prefsProvider, contentRepositoryProvider, libraryRepository, 6));
        ExecutorProvider catalogParserFactory = new ExecutorProvider(module, 3);
        catalogParserProvider = catalogParserFactory;
        kb.a_2 catalogSource = catalogSourceProvider = ha.c_2.a(new FiveProviderFactory(applicationProvider, apiServiceProvider, catalogParserFactory, prefsProvider, resourcesProvider, 1));
        kb.a_2 catalogRepository = catalogRepositoryProvider = ha.c_2.a(new TripleProviderFactory(catalogSource, schedulerProvider, mainSchedulerProvider, 8));
        mergedCatalogRepositoryProvider = ha.c_2.a(new TripleProviderFactory(prefsProvider, catalogRepository, libraryRepositoryProvider, 7));
        ExecutorProvider historyParserFactory = new ExecutorProvider(module, 5);
        historyParserProvider = historyParserFactory;
        // The recent source combines the history parser, the application and the media helper. The
        // export source below reuses the same history parser provider.
        kb.a_2 recentSource = recentSourceProvider = ha.c_2.a(new TripleProviderFactory(historyParserFactory, applicationProvider, mediaProvider, 2));
        recentRepositoryProvider = ha.c_2.a(new TripleProviderFactory(recentSource, schedulerProvider, mainSchedulerProvider, 5));
        kb.a_2 fileHelperFactory = new SingleProviderFactory(applicationProvider, 3);
        if (!(fileHelperFactory instanceof ha.a_2)) {
            fileHelperFactory = new ha.a_2<>(fileHelperFactory);
        }
        fileHelperProvider = fileHelperFactory;
        // The export source gets file helper and history parser providers on top of application
        // and preferences.
        kb.a_2 exportSource = exportSourceProvider = ha.c_2.a(new ExportSourceFactory(applicationProvider, prefsProvider, fileHelperFactory, historyParserProvider));
        exportRepositoryProvider = ha.c_2.a(new TripleProviderFactory(exportSource, schedulerProvider, mainSchedulerProvider, 4));
        // ModuleProvider id 6 fetches DownloadManager. SingleProviderFactory id 6 wraps it into
        // the download helper, which the share manager consumes.
        ModuleProvider downloadManagerFactory = new ModuleProvider(module, applicationProvider, 6);
        downloadManagerProvider = downloadManagerFactory;
        SingleProviderFactory downloadHelperFactory = new SingleProviderFactory(downloadManagerFactory, 6);
        downloadHelperProvider = downloadHelperFactory;
        ModuleProvider clipboardFactory = new ModuleProvider(module, applicationProvider, 4);
        clipboardProvider = clipboardFactory;
        // The share manager needs storage, file helper, media, preferences, download helper,
        // clipboard, and both IO and main schedulers.
        shareManagerProvider = ha.c_2.a(new ShareManagerFactory(storageProvider, fileHelperProvider, mediaProvider, prefsProvider, downloadHelperFactory, clipboardFactory, ioSchedulerProvider, mainSchedulerProvider));
        kb.a_2 systemServicesFactory = new SingleProviderFactory(applicationProvider, 1);
        if (!(systemServicesFactory instanceof ha.a_2)) {
            systemServicesFactory = new ha.a_2<>(systemServicesFactory);
        }
        systemServicesProvider = systemServicesFactory;
        // The network monitor is derived from system services via SingleProviderFactory id 0 and
        // is later fed to the initializer.
        kb.a_2 networkMonitorFactory = new SingleProviderFactory(systemServicesFactory, 0);
        networkMonitorProvider = !(networkMonitorFactory instanceof ha.a_2) ? new ha.a_2<>(networkMonitorFactory) : networkMonitorFactory;
        ModuleProvider connectivityManagerFactory = new ModuleProvider(module, applicationProvider, 5);
        connectivityManagerProvider = connectivityManagerFactory;
        // The connection checker combines ConnectivityManager (ModuleProvider id 5) with the
        // application.
        connectionCheckerProvider = ha.c_2.a(new PairProviderFactory(connectivityManagerFactory, applicationProvider, 2));
        kb.a_2 workerFactory = new ExecutorProvider(module, 7);
        workerProvider = !(workerFactory instanceof ha.a_2) ? new ha.a_2<>(workerFactory) : workerFactory;
        // AppState and EventBus use shared INSTANCE factories but still pass through the ha.a_2
        // wrapping test.
        kb.a_2 appStateFactory = AppStateFactory.InstanceHolder.INSTANCE;
        appStateProvider = !(appStateFactory instanceof ha.a_2) ? new ha.a_2<>(appStateFactory) : appStateFactory;
        kb.a_2 eventBusFactory = EventBusFactory.InstanceHolder.INSTANCE;
        eventBusProvider = !(eventBusFactory instanceof ha.a_2) ? new ha.a_2<>(eventBusFactory) : eventBusFactory;
        // The configurator factory stays unwrapped and is handed directly to the initializer
        // factory, together with the application and network monitor.
        TripleProviderFactory configuratorFactory = new TripleProviderFactory(contextProvider, prefsProvider, loggerProvider, 1);
        configuratorProvider = configuratorFactory;
        kb.a_2 initializerFactory = new TripleProviderFactory(applicationProvider, configuratorFactory, networkMonitorProvider, 0);
        initializerProvider = !(initializerFactory instanceof ha.a_2) ? new ha.a_2<>(initializerFactory) : initializerFactory;
        mainExecutorProvider = ha.c_2.a(MainExecutorFactory.InstanceHolder.INSTANCE);
    }

    /**
     * Returns the same default SharedPreferences as ModuleProvider id 3, read from the stored
     * application's context instead of from sharedPreferencesProvider. Changes to how preferences
     * are obtained affect both paths.
     */
    public final SharedPreferences sharedPreferences() {
        AppModule appModule = module;
        Application app = application;
        // Throws NullPointerException when the module is null, even though the module is not used
        // afterwards.
        Objects.requireNonNull(appModule);
        g_2.f(app, "application");
        SharedPreferences preferences = androidx.preference.k_2.a(app.getApplicationContext());
        g_2.e(preferences, "getDefaultSharedPreferen\u2026ation.applicationContext)");
        return preferences;
    }
}
