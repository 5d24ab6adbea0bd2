// Stand-in for play games' achievement: b() its id, n() its current steps.
package com.google.android.gms.games.achievement;

public final class Achievement {
    private final String id;
    private final int steps;

    public Achievement(String id, int steps) {
        this.id = id;
        this.steps = steps;
    }

    public String b() {
        return id;
    }

    public int n() {
        return steps;
    }
}
