// Stand-in for play games' leaderboard score buffer: every row loaded so far of one board and
// time span; b() the count, b(i) a row.
package com.google.android.gms.games.a;

import java.util.List;

public final class f {
    public final String board;
    public final int timeSpan;
    private final List<e> rows;

    public f(String board, int timeSpan, List<e> rows) {
        this.board = board;
        this.timeSpan = timeSpan;
        this.rows = rows;
    }

    public int b() {
        return rows.size();
    }

    public e b(int index) {
        return rows.get(index);
    }
}
