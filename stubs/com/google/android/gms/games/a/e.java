// Stand-in for play games' leaderboard score: b() the rank, g() the holder's name, d() the score
// as the service shows it.
package com.google.android.gms.games.a;

public final class e {
    private final long rank;
    private final String holder, shown;

    public e(long rank, String holder, String shown) {
        this.rank = rank;
        this.holder = holder;
        this.shown = shown;
    }

    public long b() {
        return rank;
    }

    public String g() {
        return holder;
    }

    public String d() {
        return shown;
    }
}
