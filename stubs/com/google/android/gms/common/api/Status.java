// Stand-in for play services' status: g is the code, 0 for success.
package com.google.android.gms.common.api;

public final class Status {
    public final int g;

    public Status(int code) {
        g = code;
    }

    /** Is success. */
    public boolean a() {
        return g == 0;
    }
}
