package com.braleria.calympic;

import android.widget.AbsListView;

final class LeaderboardScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ActivityLeaderboard leaderboard;

    LeaderboardScrollListener(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum reaching the total means the last row is showing. A new page is requested only
        // when idle and the end has not been reached.
        if (firstVisibleItem + visibleItemCount == totalItemCount && leaderboard.apiClient != null && leaderboard.scoreBuffer != null && !leaderboard.loading && !leaderboard.reachedEnd) {
            ActivityLeaderboard.loadNextPage(leaderboard);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
