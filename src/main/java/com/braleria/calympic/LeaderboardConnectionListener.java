/*
 * On connection it loads the first leaderboard page unless suppressReload is set. The a(int)
 * callback does nothing.
 */
package com.braleria.calympic;

import android.os.Bundle;

final class LeaderboardConnectionListener implements com.google.android.gms.common.api.o {

    final ActivityLeaderboard leaderboard;

    LeaderboardConnectionListener(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(Bundle bundle) {
        if (!leaderboard.suppressReload) {
            ActivityLeaderboard.loadFirstPage(leaderboard);
        }
    }
}
