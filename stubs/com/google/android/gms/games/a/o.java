// Stand-in for play games' loaded scores: b() the status, c() the rows.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public final class o implements w {
    private final f buffer;

    public o(f buffer) {
        this.buffer = buffer;
    }

    public Status b() {
        return new Status(0);
    }

    public f c() {
        return buffer;
    }
}
