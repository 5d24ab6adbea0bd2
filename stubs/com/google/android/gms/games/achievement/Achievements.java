// Stand-in for play games' achievements results: b() the status, c() the achievements.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface Achievements {
    interface LoadAchievementsResult extends Result {
        Status b();

        AchievementBuffer c();
    }
}
