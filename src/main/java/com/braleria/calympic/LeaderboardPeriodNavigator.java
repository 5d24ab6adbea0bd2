/*
 * Switches the leaderboard to another time span. It clears reachedEnd so that scrolling may load
 * further pages again, hides the content and reloads the first page.
 */
package com.braleria.calympic;

final class LeaderboardPeriodNavigator extends SelectionListener {

    final ActivityLeaderboard leaderboard;

    LeaderboardPeriodNavigator(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void onSelect(int selected) {
        leaderboard.timeSpan = selected;
        leaderboard.reachedEnd = false;
        leaderboard.showContent(false);
        ActivityLeaderboard.loadFirstPage(leaderboard);
    }
}
