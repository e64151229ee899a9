/*
 * Bundles many unrelated background jobs into one Runnable. Each constructor stores a fixed taskId
 * plus two references, owner and payload, and run() switches on taskId to cast them back and do
 * that job. The jobs fall into groups: measurement start-up and remote-service calls (0–8), steps
 * that complete or chain Operation results (9–15), asset pack state, extraction and folder cleanup
 * (16–20), split-file removal (21), and handing a ReviewFlowResult to a held listener (22–24). An
 * instance keeps nothing beyond its three final fields. The constructor chosen decides how run()
 * casts owner and payload, so the pair must match it or run() fails with ClassCastException.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzcl;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.a0_2;
import com.google.android.play.core.assetpacks.b1_2;
import com.google.android.play.core.assetpacks.c0_2;
import com.google.android.play.core.assetpacks.d0_2;
import com.google.android.play.core.assetpacks.d1_2;
import com.google.android.play.core.assetpacks.e1_2;
import com.google.android.play.core.assetpacks.h1_2;
import com.google.android.play.core.assetpacks.m0_2;
import com.google.android.play.core.assetpacks.n1_2;
import com.google.android.play.core.assetpacks.p0_2;
import com.google.android.play.core.assetpacks.p_2;
import com.google.android.play.core.assetpacks.q0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import async.CompleteListenerHolder;
import async.ContinuationRunner;
import async.ExecutionFailure;
import async.FailureListenerHolder;
import async.Operation;
import async.OperationExecutors;
import async.OperationResult;
import async.ResultContinuation;
import async.SuccessListenerHolder;
import async.ValueContinuation;
import flags.ConsentFlags;
import flags.RolloutFlags;
import handlers.ValueHandler;
import logging.TaggedLogger;
import review.ListenerHolder;
import review.ResultListener;
import review.ReviewFlowResult;
import review.SuccessListener;
import review.ValueListener;
import splits.SplitFiles;
import splits.SplitRemover;
import timing.Clock;
import util.Threads;
import wrappers.PackageWrapper;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Only the constructors assign it, each to one value from 0 to
     * 24, so every value has a matching case.
     */
    public final int taskId;
    /**
     * Usually the first constructor argument, the object the job acts through. For taskIds 6 and
     * 15–20 the constructors swap the roles: the first argument goes to payload and the second is
     * stored here.
     */
    public final Object owner;
    /**
     * The data the job consumes. run() checks it for null only in taskId 4, where a null
     * ScreenInfo still sends a screen update, with empty fields.
     */
    public final Object payload;

    /**
     * taskId 0 may run twice: once on the main thread, where it only re-submits itself, and once
     * elsewhere, where it runs the task.
     */
    public DispatchRunnable(ScheduledTask scheduledTask, ServiceScope serviceScope) {
        this.taskId = 0;
        this.owner = scheduledTask;
        this.payload = serviceScope;
    }

    /**
     * taskId 1 builds the service's components and then restores consent and app-id state, in one
     * pass on the same service object.
     */
    public DispatchRunnable(com.google.android.gms.measurement.internal.d_2 service, InitOptions initOptions) {
        this.taskId = 1;
        this.owner = service;
        this.payload = initOptions;
    }

    public DispatchRunnable(UploadBinder uploadBinder, zzab property) {
        this.taskId = 2;
        this.owner = uploadBinder;
        this.payload = property;
    }

    /**
     * taskId 3 forwards the Boolean unchanged, null included, to applyEnabled.
     */
    public DispatchRunnable(MeasurementManager measurementManager, Boolean bool) {
        this.taskId = 3;
        this.owner = measurementManager;
        this.payload = bool;
    }

    public DispatchRunnable(ServiceConnector serviceConnector, ScreenInfo screenInfo) {
        this.taskId = 4;
        this.owner = serviceConnector;
        this.payload = screenInfo;
    }

    public DispatchRunnable(ConnectionCallback connectionCallback, ComponentName componentName) {
        this.taskId = 5;
        this.owner = connectionCallback;
        this.payload = componentName;
    }

    /**
     * Arguments are stored crosswise: the Runnable becomes owner and the UploadManager becomes
     * payload, and case 6 casts them that way.
     */
    public DispatchRunnable(UploadManager uploadManager, Runnable runnable) {
        this.taskId = 6;
        this.payload = uploadManager;
        this.owner = runnable;
    }

    public DispatchRunnable(AppMeasurementDynamiteService appMeasurementDynamiteService, androidx.appcompat.widget.l_2 interceptor) {
        this.taskId = 7;
        this.owner = appMeasurementDynamiteService;
        this.payload = interceptor;
    }

    /**
     * taskId 8 creates all upload components on the manager and then starts uploads; the manager
     * must still lack these components when it runs.
     */
    public DispatchRunnable(UploadManager uploadManager, UploadParams uploadParams) {
        this.taskId = 8;
        this.owner = uploadManager;
        this.payload = uploadParams;
    }

    /**
     * taskId 9 hands the finished Operation to the runner's continuation and stores the plain
     * return value as the runner's result.
     */
    public DispatchRunnable(ContinuationRunner runner, Operation operation) {
        this.taskId = 9;
        this.owner = runner;
        this.payload = operation;
    }

    /**
     * The marker is not stored. It only picks taskId 10 over 9, which expects the continuation to
     * return another Operation to wait on.
     */
    public DispatchRunnable(ContinuationRunner runner, Operation operation, com.google.android.play.core.assetpacks.w0_2 marker) {
        this.taskId = 10;
        this.owner = runner;
        this.payload = operation;
    }

    public DispatchRunnable(CompleteListenerHolder holder, Operation operation) {
        this.taskId = 11;
        this.owner = holder;
        this.payload = operation;
    }

    public DispatchRunnable(FailureListenerHolder holder, Operation operation) {
        this.taskId = 12;
        this.owner = holder;
        this.payload = operation;
    }

    public DispatchRunnable(SuccessListenerHolder holder, Operation operation) {
        this.taskId = 13;
        this.owner = holder;
        this.payload = operation;
    }

    /**
     * The marker is not stored. It only picks taskId 14, whose continuation receives the source's
     * result value instead of the Operation.
     */
    public DispatchRunnable(ContinuationRunner runner, Operation operation, com.google.android.play.core.assetpacks.x0_2 marker) {
        this.taskId = 14;
        this.owner = runner;
        this.payload = operation;
    }

    /**
     * Stored crosswise: the OperationResult is payload and the Callable is owner, matching the
     * casts in case 15.
     */
    public DispatchRunnable(OperationResult operationResult, Callable callable) {
        this.taskId = 15;
        this.payload = operationResult;
        this.owner = callable;
    }

    /**
     * Stored crosswise: the first argument goes to payload and the state to owner. Case 16 passes
     * the state to c() on the payload.
     */
    public DispatchRunnable(com.google.android.play.core.assetpacks.m_2 packManager, AssetPackState assetPackState) {
        this.taskId = 16;
        this.payload = packManager;
        this.owner = assetPackState;
    }

    /**
     * Stored crosswise. Case 17 reads the first argument from payload and the Bundle from owner.
     */
    public DispatchRunnable(com.google.android.play.core.assetpacks.m_2 packManager, Bundle bundle) {
        this.taskId = 17;
        this.payload = packManager;
        this.owner = bundle;
    }

    /**
     * Stored crosswise. Case 18 passes the request's field a to the service in payload.
     */
    public DispatchRunnable(com.google.android.play.core.assetpacks.p0_2 packService, com.google.android.play.core.assetpacks.m0_2 packRequest) {
        this.taskId = 18;
        this.payload = packService;
        this.owner = packRequest;
    }

    /**
     * Stored crosswise. Case 19 forwards the Intent through the receiver in payload.
     */
    public DispatchRunnable(com.google.android.play.core.assetpacks.v0_2 packReceiver, Intent intent) {
        this.taskId = 19;
        this.payload = packReceiver;
        this.owner = intent;
    }

    /**
     * Stored crosswise. Case 20 reads the pack name and versions from the cleanup task in owner.
     */
    public DispatchRunnable(com.google.android.play.core.assetpacks.e1_2 packCleaner, com.google.android.play.core.assetpacks.d1_2 cleanupTask) {
        this.taskId = 20;
        this.payload = packCleaner;
        this.owner = cleanupTask;
    }

    public DispatchRunnable(SplitRemover splitRemover, Set set) {
        this.taskId = 21;
        this.owner = splitRemover;
        this.payload = set;
    }

    public DispatchRunnable(ListenerHolder listenerHolder, ReviewFlowResult reviewFlowResult) {
        this.taskId = 22;
        this.owner = listenerHolder;
        this.payload = reviewFlowResult;
    }

    /**
     * The marker is not stored. It only selects taskId 23, which delivers the status through
     * deliverResult.
     */
    public DispatchRunnable(ListenerHolder listenerHolder, ReviewFlowResult reviewFlowResult, com.google.android.play.core.assetpacks.w0_2 marker) {
        this.taskId = 23;
        this.owner = listenerHolder;
        this.payload = reviewFlowResult;
    }

    /**
     * The marker is not stored. It only selects taskId 24, which delivers the value through
     * deliverValue.
     */
    public DispatchRunnable(ListenerHolder listenerHolder, ReviewFlowResult reviewFlowResult, com.google.android.play.core.assetpacks.x0_2 marker) {
        this.taskId = 24;
        this.owner = listenerHolder;
        this.payload = reviewFlowResult;
    }

    /**
     * Used by taskId 23. It takes the holder's lock, casts the listener to SuccessListener and
     * passes it getStatus() of the result. A null listener means nothing is delivered. Holding the
     * lock keeps the null test and the call together with respect to other code that locks on the
     * same object.
     */
    private final void deliverResult() {
        synchronized (((ListenerHolder) this.owner).lock) {
            if (((SuccessListener) ((ListenerHolder) this.owner).listener) != null) {
                ((SuccessListener) ((ListenerHolder) this.owner).listener).onResult(((ReviewFlowResult) this.payload).getStatus());
            }
        }
    }

    /**
     * Used by taskId 24. Under the holder's lock it casts the listener through ValueListener to
     * ValueHandler and passes it getValue() of the result. A null listener means nothing is
     * delivered. A listener that is not a ValueHandler makes the cast throw ClassCastException.
     */
    private final void deliverValue() {
        synchronized (((ListenerHolder) this.owner).lock) {
            if (((ValueListener) ((ListenerHolder) this.owner).listener) != null) {
                ((ValueHandler) ((ValueListener) ((ListenerHolder) this.owner).listener)).onValue(((ReviewFlowResult) this.payload).getValue());
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case recasts owner and payload to the types its constructor accepted. Cases that
        // end in return rather than break behave the same way, since nothing follows the switch.
        switch (this.taskId) {
            case 0: {
                ServiceScope serviceScope = (ServiceScope) this.payload;
                serviceScope.checkReady();
                // On the main thread the job is not done here. The same runnable goes back to the
                // scope's scheduler through s(this), and the work happens only when run() is
                // entered off the main thread.
                if (Threads.isMainThread()) {
                    serviceScope.scheduler().s(this);
                    break;
                } else {
                    ScheduledTask scheduledTask = (ScheduledTask) this.owner;
                    // scheduledAt is read and cleared before the task runs. With scheduledAt =
                    // 1234, the first off-main run sets it to 0 and calls runTask(). A second
                    // dispatch then sees 0 and skips, until something sets scheduledAt again.
                    boolean wasScheduled = scheduledTask.scheduledAt != 0;
                    scheduledTask.scheduledAt = 0L;
                    if (wasScheduled) {
                        scheduledTask.runTask();
                        break;
                    }
                }
                break;
            }
            case 1: {
                com.google.android.gms.measurement.internal.d_2 service = (com.google.android.gms.measurement.internal.d_2) this.owner;
                InitOptions initOptions = (InitOptions) this.payload;
                service.b().i();
                Objects.requireNonNull(service.g.host);
                // Components are built in a fixed order: CoreComponent, the app info a_2,
                // DataComponent, then ServiceConnector. Each one is initialized or registered
                // before it is stored on the service, so later steps find them in place.
                CoreComponent coreComponent = new CoreComponent(service);
                coreComponent.initialize();
                service.v = coreComponent;
                com.google.android.gms.measurement.internal.a_2 appInfo = new com.google.android.gms.measurement.internal.a_2(service, initOptions.appInfoInput);
                appInfo.k();
                service.w = appInfo;
                DataComponent dataComponent = new DataComponent(service);
                dataComponent.register();
                service.t = dataComponent;
                ServiceConnector serviceConnector = new ServiceConnector(service);
                serviceConnector.register();
                service.u = serviceConnector;
                service.l.n();
                service.h.n();
                com.google.android.gms.measurement.internal.a_2 registeredAppInfo = service.w;
                // The app info stored just above may be started only once. If its flag b is
                // already set this throws; otherwise m() runs, a.F is incremented and b is set, so
                // a repeat of this task fails here.
                if (registeredAppInfo.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredAppInfo.m();
                registeredAppInfo.a.F.incrementAndGet();
                registeredAppInfo.b = true;
                LogChannel infoLog = service.d().l;
                service.g.getVersion();
                infoLog.logWithArg("App measurement initialized, version", 46000L);
                service.d().l.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = appInfo.n();
                // The debug hints are logged only when service.b is empty. The boolean from
                // A().S(appId) picks between the message for an app already in fast debug mode and
                // the one explaining how to enable it.
                if (TextUtils.isEmpty(service.b)) {
                    if (service.A().S(appId)) {
                        service.d().l.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        infoLog = service.d().l;
                        String appIdText = String.valueOf(appId);
                        // Both arms of the ternary give the same hint. The first appends the app
                        // id, which String.valueOf turns into "null" when appId is null; the
                        // second, for an empty id, skips concat.
                        infoLog.log(appIdText.length() != 0 ? "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(appIdText) : new String("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "));
                    }
                }
                service.d().m.log("Debug-level message logging enabled");
                // E is the expected count and F the live one. A mismatch is only logged through
                // d().f with both numbers, and start-up continues.
                if (service.E != service.F.get()) {
                    service.d().f.logWithArgs("Not all components initialized", Integer.valueOf(service.E), Integer.valueOf(service.F.get()));
                }
                // x is set once the components exist. The rest of this case reuses the same
                // service object, re-read from owner as host, to settle consent and app ids.
                service.x = true;
                com.google.android.gms.measurement.internal.d_2 host = (com.google.android.gms.measurement.internal.d_2) this.owner;
                zzcl initParams = ((InitOptions) this.payload).initParams;
                host.b().i();
                ConsentSettings storedConsent = host.t().q();
                com.google.android.gms.measurement.internal.c_2 consentStore = host.t();
                com.google.android.gms.measurement.internal.d_2 consentStoreHost = consentStore.a;
                consentStore.i();
                // A missing consent_source reads as 100. That is also the value this code assigns
                // below when no consent is applied.
                int consentSource = consentStore.p().getInt("consent_source", 100);
                MeasurementConfig adConfig = host.g;
                com.google.android.gms.measurement.internal.d_2 adConfigHost = adConfig.host;
                Boolean adStorageDefault = adConfig.readDefault("google_analytics_default_allow_ad_storage");
                MeasurementConfig analyticsConfig = host.g;
                com.google.android.gms.measurement.internal.d_2 analyticsConfigHost = analyticsConfig.host;
                Boolean analyticsStorageDefault = analyticsConfig.readDefault("google_analytics_default_allow_analytics_storage");
                ConsentSettings consent;
                // The first choice is the two config defaults, when at least one exists and
                // t().v(-10) accepts source -10. For example, ad default true, analytics default
                // null and v(-10) true give new ConsentSettings(true, null) with source -10.
                if ((adStorageDefault != null || analyticsStorageDefault != null) && host.t().v(-10)) {
                    consent = new ConsentSettings(adStorageDefault, analyticsStorageDefault);
                    consentSource = -10;
                } else {
                    // This branch runs when q().o() is empty or the stored source is not one of 0,
                    // 10, 30 or 40. Otherwise ConsentSettings.DEFAULT is written with source -10
                    // and consent stays null, so nothing further is written below.
                    if (TextUtils.isEmpty(host.q().o()) || !(consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                        ConsentFlags.check();
                        // With the consent flag off or no id from q().o(), the consent comes from
                        // initParams.s if it is present and t().v(30) accepts it, with source 30.
                        // With the flag on and an id present, consent stays null and the source
                        // becomes 100.
                        if (!host.g.isEnabled(null, MeasurementFlags.CONSENT_FLAG) || TextUtils.isEmpty(host.q().o())) {
                            if (initParams == null || initParams.s == null || !host.t().v(30)) {
                                consent = null;
                                consentSource = 100;
                            } else {
                                consent = ConsentSettings.parse(initParams.s);
                                consentSource = 30;
                                // A parsed consent equal to DEFAULT is dropped, so a plain default
                                // from the init parameters is never written.
                                if (consent.equals(ConsentSettings.DEFAULT)) {
                                    consent = null;
                                }
                            }
                        } else {
                            consent = null;
                            consentSource = 100;
                        }
                    } else {
                        host.v().setConsent(ConsentSettings.DEFAULT, -10, host.G);
                        consent = null;
                    }
                }
                // Only a non-null choice is written with setConsent, and it then replaces the
                // stored settings read at the start. applyConsent runs in every case, with
                // whichever settings ended up in storedConsent.
                if (consent != null) {
                    host.v().setConsent(consent, consentSource, host.G);
                    storedConsent = consent;
                }
                host.v().applyConsent(storedConsent);
                // A zero in t().e means no first-open value is stored yet. G is then written once,
                // and later starts find it non-zero and keep it.
                if (host.t().e.a() == 0) {
                    host.d().n.logWithArg("Persisting first open", Long.valueOf(host.G));
                    host.t().e.b(host.G);
                }
                PendingConsent pendingConsent = host.v().pendingConsent;
                // A pending consent that is also stale causes t().t to be reset by writing null
                // through the pending consent's host.
                if (pendingConsent.hasPending() && pendingConsent.isStale()) {
                    pendingConsent.host.t().t.b(null);
                }
                // host.i() splits start-up. When true, it does the app-id bookkeeping, restores
                // the instance id and connects the service. Otherwise, if host.g() is true, it
                // only runs the checks that log why uploading cannot happen.
                if (host.i()) {
                    // An app id counts as present if q().o() or q().l (read after j()) is
                    // non-empty. The same test is repeated below before connecting.
                    boolean hasAppIds = !TextUtils.isEmpty(host.q().o());
                    if (!hasAppIds) {
                        com.google.android.gms.measurement.internal.a_2 appIdCheck = host.q();
                        appIdCheck.j();
                        hasAppIds = !TextUtils.isEmpty(appIdCheck.l);
                    }
                    if (hasAppIds) {
                        com.google.android.gms.measurement.internal.f_2 utils = host.A();
                        String gmpAppId = host.q().o();
                        com.google.android.gms.measurement.internal.c_2 gmpPrefs = host.t();
                        gmpPrefs.i();
                        String storedGmpAppId = gmpPrefs.p().getString("gmp_app_id", null);
                        com.google.android.gms.measurement.internal.a_2 admobInfo = host.q();
                        admobInfo.j();
                        String admobAppId = admobInfo.l;
                        com.google.android.gms.measurement.internal.c_2 admobPrefs = host.t();
                        admobPrefs.i();
                        // A().a0 compares the current ids with those stored under gmp_app_id and
                        // admob_app_id. On a reported change all preferences are cleared, but the
                        // value from r() is put back with s() when it is non-null. The service
                        // connection is then dropped and reset, e is rewritten with G, and f is
                        // cleared.
                        if (utils.a0(gmpAppId, storedGmpAppId, admobAppId, admobPrefs.p().getString("admob_app_id", null))) {
                            host.d().l.log("Rechecking which service to use due to a GMP App Id change");
                            com.google.android.gms.measurement.internal.c_2 resetPrefs = host.t();
                            resetPrefs.i();
                            Boolean savedFlag = resetPrefs.r();
                            SharedPreferences.Editor edit = resetPrefs.p().edit();
                            edit.clear();
                            edit.apply();
                            if (savedFlag != null) {
                                resetPrefs.s(savedFlag);
                            }
                            host.r().n();
                            host.u.disconnect();
                            host.u.resetService();
                            host.t().e.b(host.G);
                            host.t().f.b(null);
                        }
                        // Once any change has been handled, the current ids are stored on every
                        // pass that has an id. The next start then compares against these values.
                        com.google.android.gms.measurement.internal.c_2 gmpStore = host.t();
                        String newGmpAppId = host.q().o();
                        gmpStore.i();
                        SharedPreferences.Editor edit2 = gmpStore.p().edit();
                        edit2.putString("gmp_app_id", newGmpAppId);
                        edit2.apply();
                        com.google.android.gms.measurement.internal.c_2 admobStore = host.t();
                        com.google.android.gms.measurement.internal.a_2 newAdmobInfo = host.q();
                        newAdmobInfo.j();
                        String newAdmobAppId = newAdmobInfo.l;
                        admobStore.i();
                        SharedPreferences.Editor edit3 = admobStore.p().edit();
                        edit3.putString("admob_app_id", newAdmobAppId);
                        edit3.apply();
                    }
                    // When the stored consent does not allow collection, f is cleared before its
                    // value is copied into the manager's instanceId on the next lines.
                    if (!host.t().q().allowsCollection()) {
                        host.t().f.b(null);
                    }
                    MeasurementManager measurementManager = host.v();
                    String instanceId = host.t().f.a();
                    measurementManager.instanceId.set(instanceId);
                    RolloutFlags.check();
                    // With the rollout flag on, the code tries to load the remote-config class by
                    // name. If loading fails and rollout data is stored in s, that data is cleared
                    // and the removal is logged.
                    if (host.g.isEnabled(null, MeasurementFlags.ROLLOUT_FLAG)) {
                        com.google.android.gms.measurement.internal.e_2 classHost = host.A();
                        try {
                            classHost.a.a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException unused) {
                            if (!TextUtils.isEmpty(host.t().s.a())) {
                                host.d().i.log("Remote config removed with active feature rollouts");
                                host.t().s.b(null);
                            }
                        }
                    }
                    boolean hasAnyAppId = !TextUtils.isEmpty(host.q().o());
                    if (!hasAnyAppId) {
                        com.google.android.gms.measurement.internal.a_2 anyIdCheck = host.q();
                        anyIdCheck.j();
                        hasAnyAppId = !TextUtils.isEmpty(anyIdCheck.l);
                    }
                    if (hasAnyAppId) {
                        boolean enabled = host.g();
                        SharedPreferences sharedPreferences = host.t().c;
                        // The deferred-collection preference is written as !enabled only when no
                        // preferences object exists or it lacks the key, and the config sets no
                        // deferral of its own. A value already stored is left alone.
                        if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) && !host.g.isCollectionDeferralSet()) {
                            host.t().t(!enabled);
                        }
                        if (enabled) {
                            host.v().onCollectionEnabled();
                        }
                        host.z().d.a();
                        host.y().requestInstanceId(new AtomicReference<>());
                        ServiceConnector liveConnector = host.y();
                        Bundle defaultParams = host.t().v.a();
                        // Both checks run before buildAppInfo. The ConnectorTask, carrying the app
                        // info and the stored default parameters from t().v, is handed to
                        // runWhenConnected rather than run directly.
                        liveConnector.checkOnWorkerThread();
                        liveConnector.checkInitialized();
                        zzp appInfoParcel = liveConnector.buildAppInfo(false);
                        liveConnector.runWhenConnected(new ConnectorTask(liveConnector, appInfoParcel, defaultParams));
                    }
                } else if (host.g()) {
                    if (!host.A().R("android.permission.INTERNET")) {
                        host.d().f.log("App is missing INTERNET permission");
                    }
                    if (!host.A().R("android.permission.ACCESS_NETWORK_STATE")) {
                        host.d().f.log("App is missing ACCESS_NETWORK_STATE permission");
                    }
                    if (!PackageWrapper.of(host.a).isExempt() && !host.g.isComponentCheckSkipped()) {
                        if (!com.google.android.gms.measurement.internal.f_2.X(host.a)) {
                            host.d().f.log("AppMeasurementReceiver not registered/enabled");
                        }
                        if (!com.google.android.gms.measurement.internal.f_2.Y(host.a)) {
                            host.d().f.log("AppMeasurementService not registered/enabled");
                        }
                    }
                    host.d().f.log("Uploading is not possible. App measurement disabled");
                }
                // m is set to true at the end of both branches, provided nothing above has thrown.
                host.t().m.a(true);
                break;
            }
            case 2: {
                ((UploadBinder) this.owner).manager.ensureReady();
                zzab property = (zzab) this.payload;
                // A null from property.o.a() leads to removeConditional; any other value leads to
                // storeConditional. Either way the app id m must be non-null or requireNonNull
                // throws. An app id with no known app info drops the property without logging.
                if (property.o.a() == null) {
                    UploadManager uploadManager = ((UploadBinder) this.owner).manager;
                    String appId = property.m;
                    Objects.requireNonNull(appId, "null reference");
                    zzp appInfo = uploadManager.findAppInfo(appId);
                    if (appInfo != null) {
                        uploadManager.removeConditional(property, appInfo);
                        break;
                    }
                } else {
                    UploadManager uploadManager = ((UploadBinder) this.owner).manager;
                    String appId = property.m;
                    Objects.requireNonNull(appId, "null reference");
                    zzp appInfo = uploadManager.findAppInfo(appId);
                    if (appInfo != null) {
                        uploadManager.storeConditional(property, appInfo);
                        break;
                    }
                }
                break;
            }
            case 3:
                ((MeasurementManager) this.owner).applyEnabled((Boolean) this.payload, true);
                break;
            case 4: {
                ServiceConnector connector = (ServiceConnector) this.owner;
                RemoteService remoteService = connector.remoteService;
                // With no remote service bound, the screen is not queued or retried; the failure
                // is logged and this call ends.
                if (remoteService == null) {
                    connector.host.d().f.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenInfo screenInfo = (ScreenInfo) this.payload;
                        // A null ScreenInfo is still sent, as id 0 with null name and class,
                        // together with the package name.
                        if (screenInfo == null) {
                            remoteService.setCurrentScreen(0L, null, null, ((ServiceConnector) this.owner).host.a.getPackageName());
                        } else {
                            remoteService.setCurrentScreen(screenInfo.screenId, screenInfo.screenName, screenInfo.screenClass, ((ServiceConnector) this.owner).host.a.getPackageName());
                        }
                        ((ServiceConnector) this.owner).onRemoteCall();
                        break;
                    } catch (RemoteException e) {
                        ((ServiceConnector) this.owner).host.d().f.logWithArg("Failed to send current screen to the service", e);
                        break;
                    }
                }
                break;
            }
            case 5:
                // The static handler receives the callback's connector and the component name that
                // disconnected.
                ServiceConnector.handleDisconnected(((ConnectionCallback) this.owner).connector, (ComponentName) this.payload);
                break;
            case 6: {
                ((UploadManager) this.payload).ensureReady();
                UploadManager uploadManager = (UploadManager) this.payload;
                Runnable runnable = (Runnable) this.owner;
                // pendingTasks is created on first use and this runnable is appended to it.
                // processPending is then called while the list holds this runnable and any earlier
                // entries still in it.
                uploadManager.scheduler().i();
                if (uploadManager.pendingTasks == null) {
                    uploadManager.pendingTasks = new ArrayList();
                }
                uploadManager.pendingTasks.add(runnable);
                ((UploadManager) this.payload).processPending();
                break;
            }
            case 7:
                ((AppMeasurementDynamiteService) this.owner).a.v().setInterceptor((androidx.appcompat.widget.l_2) this.payload);
                break;
            case 8: {
                UploadManager uploadManager = (UploadManager) this.owner;
                UploadParams uploadParams = (UploadParams) this.payload;
                uploadManager.scheduler().i();
                // Components are created in a fixed order: policy, store, config source, prefs,
                // payloads, sessions, rules, network. A null configSource makes requireNonNull
                // throw before prefs and the later components exist.
                uploadManager.policy = new UploadPolicy(uploadManager);
                UploadStore uploadStore = new UploadStore(uploadManager);
                uploadStore.register();
                uploadManager.store = uploadStore;
                uploadManager.config().configSource = Objects.requireNonNull(uploadManager.configSource, "null reference");
                UploadPrefs uploadPrefs = new UploadPrefs(uploadManager);
                uploadPrefs.register();
                uploadManager.prefs = uploadPrefs;
                PayloadComponent payloadComponent = new PayloadComponent(uploadManager);
                payloadComponent.register();
                uploadManager.payloads = payloadComponent;
                SessionComponent sessionComponent = new SessionComponent(uploadManager);
                sessionComponent.register();
                uploadManager.sessions = sessionComponent;
                RuleComponent ruleComponent = new RuleComponent(uploadManager);
                ruleComponent.register();
                uploadManager.rules = ruleComponent;
                uploadManager.network = new NetworkComponent(uploadManager);
                // A mismatch between expected and initialized counts is only logged, and
                // initialized is still set to true.
                if (uploadManager.expectedComponents != uploadManager.initializedComponents) {
                    uploadManager.logger().f.logWithArgs("Not all upload components initialized", Integer.valueOf(uploadManager.expectedComponents), Integer.valueOf(uploadManager.initializedComponents));
                }
                uploadManager.initialized = true;
                // Second phase on the same manager: the store is checked and prepared, the
                // first-run time is recorded, and then uploads start. prepare() therefore runs
                // only after all components were assigned above.
                UploadManager startedManager = (UploadManager) this.owner;
                startedManager.scheduler().i();
                UploadStore startedStore = startedManager.store;
                UploadManager.checkComponent(startedStore);
                startedStore.prepare();
                // A firstRunTime of 0 means it was never set. It is filled from
                // System.currentTimeMillis(), after requireNonNull on clock(), and later runs keep
                // the first value.
                if (startedManager.prefs.firstRunTime.get() == 0) {
                    LongPref firstRunTime = startedManager.prefs.firstRunTime;
                    Objects.requireNonNull((Clock) startedManager.clock());
                    firstRunTime.set(System.currentTimeMillis());
                }
                startedManager.startUploads();
                break;
            }
            case 9: {
                // A canceled source cancels the runner's result without calling the continuation.
                if (((Operation) this.payload).isCanceled()) {
                    ((ContinuationRunner) this.owner).result.cancel();
                    return;
                }
                Object value;
                try {
                    // The continuation receives the finished Operation itself, and whatever it
                    // returns, null included, becomes the result.
                    value = ((ResultContinuation) ((ContinuationRunner) this.owner).continuation).then((Operation) this.payload);
                } catch (ExecutionFailure failure) {
                    // An ExecutionFailure is unwrapped when its cause is an Exception, so a
                    // failure wrapping an IOException sets the IOException. Any other cause leaves
                    // the failure itself as the error.
                    Exception cause = failure;
                    if (failure.getCause() instanceof Exception) {
                        cause = (Exception) failure.getCause();
                    }
                    ((ContinuationRunner) this.owner).result.setException(cause);
                    return;
                } catch (Exception e) {
                    ((ContinuationRunner) this.owner).result.setException(e);
                    return;
                }
                ((ContinuationRunner) this.owner).result.setResult(value);
                return;
            }
            case 10: {
                final Operation nextOperation;
                try {
                    // Here the continuation must return another Operation. Unlike taskId 9, the
                    // source is not checked for cancellation before the call.
                    nextOperation = (Operation) ((ResultContinuation) ((ContinuationRunner) this.owner).continuation).then((Operation) this.payload);
                } catch (ExecutionFailure failure) {
                    Exception cause = failure;
                    if (failure.getCause() instanceof Exception) {
                        cause = (Exception) failure.getCause();
                    }
                    ((ContinuationRunner) this.owner).result.setException(cause);
                    return;
                } catch (Exception e) {
                    ((ContinuationRunner) this.owner).result.setException(e);
                    return;
                }
                // A null return becomes a NullPointerException reported through fail(), not thrown
                // from run().
                if (nextOperation == null) {
                    ((ContinuationRunner) this.owner).fail(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The runner is registered as success, failure and cancel listener on the returned
                // Operation with the direct executor. It therefore hears each outcome on whichever
                // thread completes that operation.
                Executor executor = OperationExecutors.DIRECT;
                nextOperation.addSuccessListener(executor, (ContinuationRunner) this.owner);
                nextOperation.addFailureListener(executor, (ContinuationRunner) this.owner);
                nextOperation.addCancelListener(executor, (ContinuationRunner) this.owner);
                return;
            }
            case 11:
                // The listener is read and called under the holder's lock. The null test and the
                // call therefore cannot interleave with other code locking the same object, and a
                // null listener means nothing is delivered.
                synchronized (((CompleteListenerHolder) this.owner).lock) {
                    if (((CompleteListenerHolder) this.owner).listener != null) {
                        ((CompleteListenerHolder) this.owner).listener.onComplete((Operation) this.payload);
                        break;
                    }
                }
                break;
            case 12:
                synchronized (((FailureListenerHolder) this.owner).lock) {
                    if (((FailureListenerHolder) this.owner).listener != null) {
                        ((FailureListenerHolder) this.owner).listener.onFailure(((Operation) this.payload).getException());
                        break;
                    }
                }
                break;
            case 13:
                synchronized (((SuccessListenerHolder) this.owner).lock) {
                    if (((SuccessListenerHolder) this.owner).listener != null) {
                        ((SuccessListenerHolder) this.owner).listener.onSuccess(((Operation) this.payload).getResult());
                        break;
                    }
                }
                break;
            case 14: {
                Operation nextOperation;
                try {
                    // The continuation receives the source's getResult() rather than the
                    // Operation, and must return the next Operation. Unlike 9 and 10, errors here
                    // go through fail() instead of result.setException.
                    nextOperation = ((ValueContinuation) ((ContinuationRunner) this.owner).continuation).then(((Operation) this.payload).getResult());
                } catch (ExecutionFailure failure) {
                    Exception cause = failure;
                    if (failure.getCause() instanceof Exception) {
                        cause = (Exception) failure.getCause();
                    }
                    ((ContinuationRunner) this.owner).fail(cause);
                    return;
                } catch (CancellationException cancelled) {
                    ContinuationRunner runner = (ContinuationRunner) this.owner;
                    switch (runner.mode) {
                        case 1:
                            runner.result.cancel();
                            return;
                        default:
                            runner.result.cancel();
                            return;
                    }
                } catch (Exception e) {
                    ((ContinuationRunner) this.owner).fail(e);
                    return;
                }
                if (nextOperation == null) {
                    ((ContinuationRunner) this.owner).fail(new NullPointerException("Continuation returned null"));
                    return;
                }
                Executor executor = OperationExecutors.DIRECT;
                nextOperation.addSuccessListener(executor, (ContinuationRunner) this.owner);
                nextOperation.addFailureListener(executor, (ContinuationRunner) this.owner);
                nextOperation.addCancelListener(executor, (ContinuationRunner) this.owner);
                return;
            }
            case 15:
                // The callable's return value, or any Exception it throws, completes the
                // OperationResult. An Error is not caught and propagates out of run().
                try {
                    ((OperationResult) this.payload).setResult(((Callable) this.owner).call());
                    break;
                } catch (Exception e) {
                    ((OperationResult) this.payload).setException(e);
                    break;
                }
            case 16:
                ((com.google.android.play.core.assetpacks.m_2) this.payload).c((AssetPackState) this.owner);
                break;
            case 17: {
                com.google.android.play.core.assetpacks.m_2 packManager = (com.google.android.play.core.assetpacks.m_2) this.payload;
                Bundle bundle = (Bundle) this.owner;
                // The extraction loop runs only if the Boolean computed for this bundle is true. A
                // null Boolean would throw NullPointerException when unboxed.
                if (((Boolean) packManager.g.b(new com.google.android.play.core.assetpacks.i0_2(packManager.g, bundle, null))).booleanValue()) {
                    d0_2 extractor = packManager.h;
                    Objects.requireNonNull(extractor);
                    TaggedLogger extractorLog = d0_2.j;
                    extractorLog.log(3, "Run extractor loop", new Object[0]);
                    // i works as a running flag. compareAndSet(false, true) lets only one caller
                    // loop at a time; any other caller logs and returns. Both return paths inside
                    // the loop set i back to false.
                    if (extractor.i.compareAndSet(false, true)) {
                        while (true) {
                            try {
                                // Tasks are taken one at a time until h.a() returns null. Each one
                                // is routed by its concrete type to the handler field for that
                                // type; an unknown type is only logged.
                                q0_2 task = extractor.h.a();
                                if (task == null) {
                                    extractor.i.set(false);
                                    return;
                                }
                                try {
                                    if (task instanceof a0_2) {
                                        extractor.b.a((a0_2) task);
                                    } else if (task instanceof n1_2) {
                                        extractor.c.a((n1_2) task);
                                    } else if (task instanceof b1_2) {
                                        extractor.d.a((b1_2) task);
                                    } else if (task instanceof d1_2) {
                                        extractor.e.a((d1_2) task);
                                    } else if (task instanceof h1_2) {
                                        extractor.f.a((h1_2) task);
                                    } else {
                                        d0_2.j.log(6, "Unknown task type: %s", new Object[]{task.getClass().getName()});
                                    }
                                } catch (Exception e) {
                                    // A failing task does not stop the loop. It is logged, task.b
                                    // is passed to g.b().d(...) and to a(...) together with the
                                    // exception, and the next task is fetched.
                                    d0_2.j.log(6, "Error during extraction task: %s", new Object[]{e.getMessage()});
                                    extractor.g.b().d(task.b);
                                    extractor.a(task.b, e);
                                }
                            } catch (c0_2 e) {
                                d0_2.j.log(6, "Error while getting next extraction task: %s", new Object[]{e.getMessage()});
                                // The two reporting calls run with e.m only when it is 0 or more;
                                // a negative m only produces the log line.
                                if (e.m >= 0) {
                                    extractor.g.b().d(e.m);
                                    extractor.a(e.m, e);
                                }
                                // A failed fetch ends the loop like an empty queue does.
                                extractor.i.set(false);
                                return;
                            }
                        }
                    } else {
                        extractorLog.log(5, "runLoop already looping; return", new Object[0]);
                    }
                }
                break;
            }
            case 18: {
                p0_2 packService = (p0_2) this.payload;
                packService.a(((m0_2) this.owner).a);
                break;
            }
            case 19: {
                com.google.android.play.core.assetpacks.v0_2 packReceiver = (com.google.android.play.core.assetpacks.v0_2) this.payload;
                Intent intent = (Intent) this.owner;
                packReceiver.b.a(packReceiver.c, intent);
                break;
            }
            case 20: {
                d1_2 cleanupTask = (d1_2) this.owner;
                e1_2 packCleaner = (e1_2) this.payload;
                p_2 packStorage = packCleaner.a;
                String packName = cleanupTask.c;
                int packVersion = cleanupTask.d;
                long patchVersion = cleanupTask.e;
                // Example with packVersion 3 and patchVersion 7, where the pack folder holds 2, 3,
                // 4 and stale.tmp: folders 2 and 4 are deleted through p_2.h, stale.tmp stays, and
                // inside 3 every entry except 7 is deleted. A missing pack folder means nothing is
                // done.
                File packDir = packStorage.a(packName);
                if (packDir.exists()) {
                    // Keeps only the current version folder (and its current patch) plus the stale marker.
                    for (File versionDir : packDir.listFiles()) {
                        if (!versionDir.getName().equals(String.valueOf(packVersion)) && !versionDir.getName().equals("stale.tmp")) {
                            p_2.h(versionDir);
                        } else if (versionDir.getName().equals(String.valueOf(packVersion))) {
                            for (File patchDir : versionDir.listFiles()) {
                                if (!patchDir.getName().equals(String.valueOf(patchVersion))) {
                                    p_2.h(patchDir);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 21:
                try {
                    // Each named split's file is deleted in turn. The first exception stops the
                    // remaining deletions and is only logged, never rethrown.
                    for (String splitName : (Set<String>) this.payload) {
                        SplitFiles.delete(((SplitRemover) this.owner).storage.splitFile(splitName));
                    }
                    return;
                } catch (Exception e) {
                    Log.e("SplitCompat", "Failed to remove from splitcompat storage split that is already installed", e);
                    return;
                }
            case 22:
                // Unlike 23 and 24, the listener here receives the whole ReviewFlowResult through
                // onComplete, under the holder's lock, and a null listener means nothing is
                // delivered.
                synchronized (((ListenerHolder) this.owner).lock) {
                    if (((ResultListener) ((ListenerHolder) this.owner).listener) != null) {
                        ((ResultListener) ((ListenerHolder) this.owner).listener).onComplete((ReviewFlowResult) this.payload);
                        break;
                    }
                }
                break;
            case 23:
                deliverResult();
                break;
            case 24:
                deliverValue();
                break;
        }
    }
}
