package com.xz.styx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper, and lets background coroutines run, until a condition holds. */
final class Waits {

    private Waits() {
    }

    static void until(String what, BooleanSupplier condition) {
        until(what, Duration.ZERO, condition);
    }

    /** The same, moving the main looper's clock on by step each round, for the app's delays. */
    static void until(String what, Duration step, BooleanSupplier condition) {
        // A 15 s wall-clock limit, after which the test fails with the awaited thing named.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs what is due now, then moves the clock by step; with Duration.ZERO the clock
            // stays put.
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(step.toMillis(), TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives background threads and coroutines time to run between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the wait ends without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start its service with the given action, and hands that intent back. */
    static Intent serviceStarted(Application app, String action) {
        Intent[] found = new Intent[1];
        until(action, () -> {
            Intent intent;
            // Services with other actions are taken off the queue and are not seen by later calls.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
