// Stand-in for play games' loaded player score: b() the status, c() the player's row, or null.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public final class n implements w {
    private final e score;

    public n(e score) {
        this.score = score;
    }

    public Status b() {
        return new Status(0);
    }

    public e c() {
        return score;
    }
}
