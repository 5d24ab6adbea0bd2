package com.braleria.calympic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Calendar;

/**
 * The launcher: shows the lobby, in which a game runs as GameFragment.
 */
public final class ActivityCLP extends FragmentActivity {

    AdManager adManager;
    long lastTransitionTime;

    static void showLeaderboard(Context context) {
        new LeaderboardModeNavigator(context).onAction(0);
    }

    /**
     * A list of the two boards: records (mode 0) and most wins (mode 1).
     */
    static void openRanking(Context context) {
        CvaDialogFragment.newInstance(context).setTitle(R.string.lob_rnk)
                .setItems(new CharSequence[] {context.getString(R.string.lea_records), context.getString(R.string.lea_mostwins)},
                        new LeaderboardModeNavigator(context), null)
                .show(((FragmentActivity) context).getSupportFragmentManager(), "Ranking");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = new AdManager(this);
        new ConfigLoader(adManager).start();
        if (savedInstanceState == null) {
            lastTransitionTime = Calendar.getInstance().getTimeInMillis();
            new Thread(new LobbyWaitRunnable(this)).start();
        }
    }

    /**
     * In a game the game asks to leave; in the lobby a pending promotion shows first, then the
     * app is left through AdManager.
     */
    @Override
    public final void onBackPressed() {
        GameFragment game = (GameFragment) getSupportFragmentManager().findFragmentByTag("GameFragment");
        if (game != null) {
            game.showBackConfirm();
        } else if (adManager.prefs.getInt("CVAADS_TOSHOWDLG", 0) != 0) {
            adManager.showPromoDialog(CvaDialogFragment.newInstance(this), null);
        } else {
            adManager.onAdDismissed();
        }
    }

    /**
     * A resolved sign-in retries: 1 saving the record, 3 the achievements screen.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) GameServices.getInstance(this).connectScores();
        else if (requestCode == 3) GameServices.getInstance(this).connectUi();
    }
}
