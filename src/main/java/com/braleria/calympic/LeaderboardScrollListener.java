package com.braleria.calympic;

import android.widget.AbsListView;

final class LeaderboardScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ActivityLeaderboard leaderboard;

    LeaderboardScrollListener(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // The arguments are first visible item, visible count and total, so i + j == k means the
        // last row is showing. A new page is requested only when idle and the end has not been
        // reached.
        if (i + j == k && leaderboard.apiClient != null && leaderboard.scoreBuffer != null && !leaderboard.loading && !leaderboard.reachedEnd) {
            ActivityLeaderboard.access$1200(leaderboard);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
