// Stand-in for play games' achievement buffer: b() the count, get(i) an achievement.
package com.google.android.gms.games.achievement;

import java.util.List;

public final class AchievementBuffer {
    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int b() {
        return achievements.size();
    }

    public Achievement get(int index) {
        return achievements.get(index);
    }
}
