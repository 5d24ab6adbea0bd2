/*
 * Posts a CountdownUpdater to the main thread every 50 ms from a background thread, looping until
 * an exception, such as an interrupt during the sleep, ends it.
 */
package com.braleria.calympic;

import android.os.Handler;
import android.os.Looper;

final class LobbyCountdownTicker implements Runnable {

    final LobbyFragment fragment;

    LobbyCountdownTicker(LobbyFragment lobbyfragment) {
        fragment = lobbyfragment;
    }

    @Override
    public final void run() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            do {
                handler.post(new CountdownUpdater(this));
                Thread.sleep(50L);
            } while (true);
        } catch (Exception exception) {
            return;
        }
    }
}
