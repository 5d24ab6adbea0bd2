/*
 * Handles the first page of leaderboard rows. When b().g of the result is 0, it rebuilds the
 * activity's entry list from the returned buffer and sets reachedEnd when fewer than 25 rows came
 * back. It then issues a second request through com.google.android.gms.games.c.j.a, whose
 * PlayerScoreLoadCallback ends the loading state. When g is nonzero nothing is changed and no
 * second request starts.
 */
package com.braleria.calympic;

import java.util.ArrayList;

final class FirstPageLoadCallback implements com.google.android.gms.common.api.x {

    final ActivityLeaderboard leaderboard;
    final int titleResId;
    final String countFormat;

    FirstPageLoadCallback(ActivityLeaderboard activityleaderboard, int i, String s) {
        leaderboard = activityleaderboard;
        titleResId = i;
        countFormat = s;
    }

    @Override
    public final void a(com.google.android.gms.common.api.w result) {
        com.google.android.gms.games.a.o leaderboardscores = (com.google.android.gms.games.a.o) result;
        if (leaderboardscores.b().g == 0) {
            leaderboard.entries = new ArrayList();
            leaderboard.entries.clear();
            leaderboard.scoreBuffer = leaderboardscores.c();
            // entries is empty at this point, so the test is rows < 25: 18 rows sets reachedEnd,
            // while 25 rows leaves paging open.
            if (leaderboard.scoreBuffer.b() < 25 + leaderboard.entries.size()) {
                leaderboard.reachedEnd = true;
            }
            for (int i = 0; i < leaderboard.scoreBuffer.b(); i++) {
                leaderboard.entries.add(
                	new ScoreEntry(Long.toString(leaderboard.scoreBuffer.b(i).b()), leaderboard.scoreBuffer.b(i).g(), leaderboard.scoreBuffer.b(i).d()));
            }

            com.google.android.gms.games.c.j.a(leaderboard.apiClient, leaderboard.getString(titleResId), leaderboard.timeSpan)
            		.a(new PlayerScoreLoadCallback(this));
        }
    }
}
