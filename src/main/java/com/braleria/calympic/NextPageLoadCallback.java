/*
 * Handles each further page. It ends the loading state and closes the dialog whatever the outcome.
 * Then, when b().g is 0, it takes the new buffer, appends only the rows beyond those already
 * listed and shows them.
 */
package com.braleria.calympic;

final class NextPageLoadCallback implements com.google.android.gms.common.api.x {

    final ActivityLeaderboard leaderboard;

    NextPageLoadCallback(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void a(com.google.android.gms.common.api.w result) {
        com.google.android.gms.games.a.o scores = (com.google.android.gms.games.a.o) result;
        ActivityLeaderboard.endLoading(leaderboard);
        leaderboard.loadingDialog.cancel();
        if (scores.b().g == 0) {
            leaderboard.scoreBuffer = scores.c();
            // This test runs before appending: with 25 entries and a 40-row buffer, 40 < 50 sets
            // reachedEnd, and rows 25 to 39 are added.
            if (leaderboard.scoreBuffer.b() < 25 + leaderboard.entries.size()) {
                leaderboard.reachedEnd = true;
            }
            for (int i = leaderboard.entries.size(); i < leaderboard.scoreBuffer.b(); i++) {
                leaderboard.entries.add(
                	new ScoreEntry(Long.toString(leaderboard.scoreBuffer.b(i).b()), leaderboard.scoreBuffer.b(i).g(), leaderboard.scoreBuffer.b(i).d()));
            }

            ActivityLeaderboard.showNewRows(leaderboard);
        }
    }
}
