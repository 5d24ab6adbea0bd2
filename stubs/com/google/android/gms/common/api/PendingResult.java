// Stand-in for play services' pending result: the callback gets the result on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult {
    private final Object result;

    public PendingResult(Object result) {
        this.result = result;
    }

    /** Sets the callback. */
    public void a(ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult((Result) result));
    }

    /** Sets the callback. */
    public void a(x callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a((w) result));
    }
}
