// Stand-in for the ads SDK's interstitial: no ad service is reached; a load reports loaded on the
// main looper, and a show reports closed there.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class j {
    /** The loaded state. */
    public static final class State {
        boolean loaded;

        /** Is loaded. */
        public boolean a() {
            return loaded;
        }
    }

    public final State a_3 = new State();
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String id) {
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(e_2 request) {
        handler.post(() -> {
            a_3.loaded = true;
            if (listener != null) listener.a();
        });
    }

    /** Show. */
    public void a() {
        a_3.loaded = false;
        handler.post(() -> {
            if (listener != null) listener.b();
        });
    }
}
