package com.braleria.calympic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: starts the app as Android would and serves its main looper. */
final class Host {
    /** Serves the main looper, with the app's background threads running, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches ActivityCLP and waits for the lobby. */
    static ActivityCLP startLobby() {
        ActivityCLP activity = Robolectric.buildActivity(ActivityCLP.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.lobby_startgame) != null);
        return activity;
    }
}
