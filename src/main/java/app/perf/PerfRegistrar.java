package app.perf;

import appstate.AppStateMonitor;

public final class PerfRegistrar implements AppStateMonitor.StartupListener {

    @Override
    public void initialize() {
        // Reading the static field makes sure the class is initialized first.
        Object logger = FirebasePerformance.logger;
        com.google.firebase.a_2 app = com.google.firebase.a_2.b();
        // a() is called on the app before FirebasePerformance.class goes to its d member.
        app.a();
        app.d.a(FirebasePerformance.class);
    }
}
