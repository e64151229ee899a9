/*
 * Produces Android and networking objects from one provider and an integer id. The results are the
 * application context, a logger, resources, default SharedPreferences, a clipboard, connectivity
 * or download service, an HTTP client wrapper, or a cache-control request factory. The constructor
 * only stores the module, provider and id; get() reads the provider on every call and builds or
 * fetches the object then. The field is typed for Application, but the component passes the
 * BuildInfo provider for id 1 and the cache-control provider for id 8, and get() casts to match.
 */
package app.injection;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.preference.k_2;

import build.BuildInfo;
import build.BuildType;

import h5.g_2;

import http.OkHttpClientLoader;

import java.util.Objects;

import logging.DebugLogger;
import logging.ReleaseLogger;

public final class ModuleProvider implements kb.a_2 {
    public final int providerId;

    public final AppModule module;
    public final kb.a_2<Application> applicationProvider;

    public ModuleProvider(AppModule appModule, kb.a_2 provider, int i) {
        this.providerId = i;
        // Every branch stores the same two values, so the id changes only what get() returns.
        switch (this.providerId) {
            case 0:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 1:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 2:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 3:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 4:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 5:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 6:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 7:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            case 8:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
            default:
                this.module = appModule;
                this.applicationProvider = provider;
                return;
        }
    }

    @Override
    public Object get() {
        AppModule appModule;
        Object service;
        switch (this.providerId) {
            case 0:
                appModule = this.module;
                Application application = this.applicationProvider.get();
                // Each case requires a non-null module and throws NullPointerException otherwise.
                // Only id 7 passes the module on, to OkHttpClientLoader.
                Objects.requireNonNull(appModule);
                g_2.f(application, "application");
                Context applicationContext = application.getApplicationContext();
                g_2.e(applicationContext, "application.applicationContext");
                return applicationContext;
            case 1:
                appModule = this.module;
                BuildInfo buildInfo = (BuildInfo) (Object) this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(buildInfo, "buildInfo");
                // Only BuildType.DEBUG selects DebugLogger; every other build type gets
                // ReleaseLogger.
                return buildInfo.buildType == BuildType.DEBUG ? new DebugLogger() : new ReleaseLogger();
            case 2:
                appModule = this.module;
                Application application2 = this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application2, "application");
                Resources resources = application2.getResources();
                g_2.e(resources, "application.resources");
                return resources;
            case 3:
                appModule = this.module;
                Application application3 = this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application3, "application");
                // This yields the same preferences that AppComponent2.sharedPreferences() returns
                // for the same application.
                SharedPreferences preferences = k_2.a(application3.getApplicationContext());
                g_2.e(preferences, "getDefaultSharedPreferen\u2026ation.applicationContext)");
                return preferences;
            case 4:
                appModule = this.module;
                Application application4 = this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application4, "application");
                // Cases 4 to 6 differ only in the service class passed to c0.a_2.c and in the cast
                // applied to the result.
                service = c0.a_2.c(application4, ClipboardManager.class);
                g_2.d(service);
                return (ClipboardManager) service;
            case 5:
                appModule = this.module;
                Application application5 = this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application5, "application");
                service = c0.a_2.c(application5, ConnectivityManager.class);
                g_2.d(service);
                return (ConnectivityManager) service;
            case 6:
                appModule = this.module;
                Application application6 = this.applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application6, "application");
                service = c0.a_2.c(application6, DownloadManager.class);
                g_2.d(service);
                return (DownloadManager) service;
            case 7:
                appModule = this.module;
                Application application7 = applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(application7, "application");
                // OkHttpClientLoader receives the application and module and is wrapped in za.b_2
                // with 1, then in za.a_2, matching the p_2<c0_2> type of the component's HTTP
                // client binding.
                return new za.a_2<>(new za.b_2<>(new OkHttpClientLoader(application7, appModule), 1));
            default:
                appModule = this.module;
                // Serves id 8: the provider supplies the 86400-second cache-control value from
                // ExecutorProvider, which becomes the Cache-Control header of every request the
                // returned factory creates.
                qc.e_2 cacheControl = (qc.e_2) (Object) applicationProvider.get();
                Objects.requireNonNull(appModule);
                g_2.f(cacheControl, "cacheControl");
                return new CacheControlRequestFactory(cacheControl);
        }
    }
}
