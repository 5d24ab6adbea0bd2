package com.braleria.calympic;

import android.view.View;

final class LeaderboardTitleClickListener implements android.view.View.OnClickListener {

    final ActivityLeaderboard leaderboard;

    LeaderboardTitleClickListener(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void onClick(View view) {
        // Period text runs openPeriodMenu and the title button closes the activity. All other ids are
        // ignored.
        switch (view.getId()) {
        default:
            break;
        case R.id.activity_leaderboard_txt_period:
            ActivityLeaderboard.openPeriodMenu(leaderboard);
            break;
        case R.id.activity_leaderboard_btn_title:
            leaderboard.finish();
            break;
        }
    }
}
