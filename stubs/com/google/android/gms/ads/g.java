// Stand-in for the ads SDK's banner view: no ad service is reached; a load reports loaded on the
// main looper and the view stays blank.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class g extends View {
    private AdListener listener;

    public g(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(f_2 size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a();
        });
    }

    /** Destroy. */
    public void c() {
        listener = null;
    }
}
