/*
 * Logging wrapper that sends messages to Android's Log under the tag "FirebasePerformance", but
 * only while enabled is true. Because enabled starts false, all output stays off until a caller
 * sets it. One shared instance comes from getInstance. Building that instance also creates or
 * reuses the shared SettingsController and keeps it in logger.
 */
package app.crashlytics;

import android.util.Log;

import java.util.Locale;

public class PerformanceLogger {
    /**
     * Must stay volatile so the unlocked first check in getInstance cannot see a partly
     * constructed object.
     */
    public static volatile PerformanceLogger instance;
    public final SettingsController logger;
    public boolean enabled = false;

    public PerformanceLogger() {
        SettingsController controller;
        // the shared controller is created on first use
        synchronized (SettingsController.class) {
            if (SettingsController.instance == null) {
                SettingsController.instance = new SettingsController(0);
            }
            controller = SettingsController.instance;
        }
        logger = controller;
    }

    public void debug(String message) {
        if (enabled) {
            Log.d("FirebasePerformance", message);
        }
    }

    public void debugFormat(String format, Object... args) {
        if (enabled) {
            // Formatting runs only inside the enabled check, so disabled calls skip its cost.
            // Locale.ENGLISH keeps output stable: "%.1f" with 1.5 gives "1.5" even where the
            // device locale would print "1,5".
            Log.d("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
        }
    }

    public void errorFormat(String format, Object... args) {
        if (enabled) {
            Log.e("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
        }
    }

    public void infoFormat(String format, Object... args) {
        if (enabled) {
            Log.i("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
        }
    }

    public void warn(String message) {
        if (enabled) {
            Log.w("FirebasePerformance", message);
        }
    }

    public void warnFormat(String format, Object... args) {
        if (enabled) {
            Log.w("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops a thread that waited on the lock from building a second instance.
     */
    public static PerformanceLogger getInstance() {
        if (instance == null) {
            synchronized (PerformanceLogger.class) {
                if (instance == null) {
                    instance = new PerformanceLogger();
                }
            }
        }
        return instance;
    }
}
