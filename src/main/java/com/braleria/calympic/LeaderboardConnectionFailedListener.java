/*
 * Reacts to a failed Games API connection for the leaderboard screen. When connectionresult.a() is
 * true, it calls connectionresult.a with the activity and a request code chosen by the leaderboard
 * mode. Otherwise it shows the dialog that com.google.android.gms.common.e.a builds from the
 * result's field c.
 */
package com.braleria.calympic;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

final class LeaderboardConnectionFailedListener implements com.google.android.gms.common.api.p {

    final ActivityLeaderboard leaderboard;

    LeaderboardConnectionFailedListener(ActivityLeaderboard activityleaderboard) {
        leaderboard = activityleaderboard;
    }

    @Override
    public final void a(ConnectionResult connectionresult) {
        // With mode 0 the request code is 1 and with mode 1 it is 2. Other modes do nothing, and
        // a SendIntentException shows the error dialog.
        if (connectionresult.a()) {
            try {
                if (leaderboard.mode == 0) {
                    connectionresult.a(leaderboard, 1);
                    return;
                }
                if (leaderboard.mode == 1) {
                    connectionresult.a(leaderboard, 2);
                    return;
                }
            } catch (IntentSender.SendIntentException sendintentexception) {
                com.google.android.gms.common.e.a(connectionresult.c, leaderboard).show();
            }
        } else {
            // This branch and the SendIntentException branch build and show the same dialog.
            com.google.android.gms.common.e.a(connectionresult.c, leaderboard).show();
        }
    }
}
