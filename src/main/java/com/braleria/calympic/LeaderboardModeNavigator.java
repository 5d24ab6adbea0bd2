/*
 * Opens ActivityLeaderboard for the chosen mode, passed as the "LeaderboardMode" extra.
 * FLAG_ACTIVITY_SINGLE_TOP makes Android reuse an instance already on top and hand it the intent
 * through onNewIntent.
 */
package com.braleria.calympic;

import android.content.Context;
import android.content.Intent;

final class LeaderboardModeNavigator extends ActionCallback {

    final Context context;

    LeaderboardModeNavigator(Context context1) {
        context = context1;
    }

    @Override
    public final void onAction(int mode) {
        Intent intent = new Intent(context, ActivityLeaderboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LeaderboardMode", mode);
        context.startActivity(intent);
    }
}
