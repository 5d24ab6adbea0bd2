/*
 * Runs the game-service features end to end: the win count and achievement steps after a clear,
 * saving a record, both leaderboards with their periods and paging, the achievements screen, and
 * sign-in failures with their resolution request codes. It drives and reads the Games class the
 * tests control: its scores list, steps per achievement, current player and failNextConnect. Each
 * test keeps its activity in the field so @After can stop leftover threads.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private ActivityCLP activity;

    @After
    public void stopThreads() {
        Host.stop(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Plays a full round and waits for gameOver rather than for the history layout.
     */
    private GameFragment clear() {
        GameFragment game = Host.startRound(activity);
        for (int i = 0; i < 24; i++) Host.answer(activity, game);
        Host.waitFor(() -> game.gameOver);
        return game;
    }

    /**
     * The same total the clear screen shows: question 24's time minus the start time, in
     * milliseconds.
     */
    private long total(GameFragment game) {
        return AppUtils.parseLongOrZero(CryptoUtil.decrypt(game.getItemTime(24), game.getItemKey(24)))
                - AppUtils.parseLongOrZero(CryptoUtil.decrypt(game.getItemTime(0), game.getItemKey(0)));
    }

    @Test
    public void clearCountsTheWinShowsTheHistoryAndUnlocksWhatTheRunEarned() {
        activity = Host.startLobby();
        // Four earlier wins stored as hall_of_fame steps, so after a clear both the win count and
        // the most_wins score become 5.
        Games.Achievements.a(null, "hall_of_fame", 4);
        clear();
        // Unlocks arrive after the round ends, so the checks wait for newbie to receive steps
        // first.
        Host.waitFor(() -> Games.getSteps("newbie") != null);
        assertEquals("5 games won in total", text(activity, R.id.game_history_totalwin));
        assertEquals(5, (int) Games.getSteps("hall_of_fame"));
        assertEquals(5, Games.scores.get(0).value);
        assertEquals("most_wins", Games.scores.get(0).board);
        // The fast test run reaches champion, while no day streak means steady_person gets no
        // steps.
        assertEquals(1, (int) Games.getSteps("champion"));
        assertNull(Games.getSteps("steady_person"));
    }

    @Test
    public void saveRecordSubmitsTheTotalOnceTimesAreInOrderAndOpensTheRecordsBoard() {
        activity = Host.startLobby();
        GameFragment game = clear();
        // Saves only after clearedFlag is set. Games is reset so that the save's score is the only
        // one.
        Host.waitFor(() -> game.clearedFlag);
        Games.reset();
        activity.findViewById(R.id.game_clear_saverecord).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.game_clear_leaderboard).getVisibility() == View.VISIBLE);
        assertEquals("records", Games.scores.get(0).board);
        assertEquals(total(game), Games.scores.get(0).value);
        assertEquals("Your record is saved.", ShadowToast.getTextOfLatestToast());

        // Opening the records board starts ActivityLeaderboard in mode 0.
        activity.findViewById(R.id.game_clear_leaderboard).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLeaderboard.class.getName(), board.getComponent().getClassName());
        assertEquals(0, board.getIntExtra("LeaderboardMode", -1));

        // A zero time at question 6 breaks the order, so a second save submits nothing and the
        // score count stays at 1.
        Puzzle puzzle = (Puzzle) game.questions.get(5);
        puzzle.text2 = CryptoUtil.encrypt("0", puzzle.text1);
        activity.findViewById(R.id.game_clear_saverecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Games.scores.size());
    }

    /**
     * Opens the two-item ranking dialog, taps the given row, builds ActivityLeaderboard from the
     * intent it started, and waits for the first load.
     */
    private ActivityLeaderboard openBoardFromLobby(int row) {
        activity.findViewById(R.id.lobby_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CvaDialogFragment dialog = (CvaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Ranking");
        ListView list = (ListView) dialog.getView().findViewById(R.id.cvadialog_layout_items);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(row, null, list).findViewById(R.id.cvadialog_listrow_layout).performClick();
        ActivityLeaderboard board = Robolectric.buildActivity(ActivityLeaderboard.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> !board.loading && board.suppressReload);
        return board;
    }

    /**
     * Joins the rank, holder and score shown in one list row, separated by spaces.
     */
    private static String row(ActivityLeaderboard board, int position) {
        ListView list = (ListView) board.findViewById(R.id.activity_leaderboard_list);
        View view = list.getAdapter().getView(position, null, list);
        return text(view, R.id.listrow_leaderboard_rank) + " " + text(view, R.id.listrow_leaderboard_holder)
                + " " + text(view, R.id.listrow_leaderboard_score);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void boardsRankSeveralPlayersByPeriodAndPageOnScrolling() {
        activity = Host.startLobby();
        long day = 86400000L;
        // Ann's 30000 is three days old. Player submits 41250 and then 45000, yet 41250 is what
        // shows, so lower times rank higher and a player's better score counts.
        Games.scores.add(new Games.KeptScore("records", "Ann", 30000, System.currentTimeMillis() - 3 * day));
        Games.setPlayer("Bob");
        Games.Leaderboards.a(null, "records", 25000);
        Games.setPlayer("Player");
        Games.Leaderboards.a(null, "records", 41250);
        Games.Leaderboards.a(null, "records", 45000);

        ActivityLeaderboard board = openBoardFromLobby(0);
        assertEquals("Records", text(board, R.id.activity_leaderboard_btn_title));
        assertEquals("All time", text(board, R.id.activity_leaderboard_txt_period));
        // All time ranks Bob, then Ann, then Player. All three entries are loaded, the end is
        // reached, and the player's own row shows rank 3.
        assertEquals("1 Bob 25.000 sec", row(board, 0));
        assertEquals("2 Ann 30.000 sec", row(board, 1));
        assertEquals(3, board.entries.size());
        assertTrue(board.reachedEnd);
        assertEquals("3 Player 41.250 sec", text(board, R.id.activity_leaderboard_txt_myrank) + " "
                + text(board, R.id.activity_leaderboard_txt_myname) + " " + text(board, R.id.activity_leaderboard_txt_myscore));

        // Choosing menu item 0 switches the period to Today, which drops Ann's old score and
        // leaves Player second of 2.
        board.findViewById(R.id.activity_leaderboard_txt_period).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        Host.waitFor(() -> !board.loading && board.entries.size() == 2);
        assertEquals("Today", text(board, R.id.activity_leaderboard_txt_period));
        assertEquals("2 Player 41.250 sec", row(board, 1));

        board.findViewById(R.id.activity_leaderboard_btn_title).performClick();
        assertTrue(board.isFinishing());

        // Thirty players post wins from 1 to 30, and P5 is the viewer. Higher counts rank first,
        // the first page holds 25 entries, and P5 is ranked 26th.
        for (int i = 1; i <= 30; i++) {
            Games.setPlayer("P" + i);
            Games.Leaderboards.a(null, "most_wins", i);
        }
        Games.setPlayer("P5");
        ActivityLeaderboard wins = openBoardFromLobby(1);
        assertEquals("1 P30 30", row(wins, 0));
        assertEquals(25, wins.entries.size());
        assertFalse(wins.reachedEnd);
        assertEquals("26", text(wins, R.id.activity_leaderboard_txt_myrank));
        ((ListView) wins.findViewById(R.id.activity_leaderboard_list)).setSelection(24);
        Host.waitFor(() -> wins.entries.size() == 30 && !wins.loading);
        assertTrue(wins.reachedEnd);
        assertEquals("30 P1 1", row(wins, 29));
    }

    @Test
    public void achievementsButtonOpensTheServiceScreen() {
        activity = Host.startLobby();
        activity.findViewById(R.id.lobby_achievement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The achievements button starts the service's view-achievements screen for a result.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void failedSignInsResolveAndRetryOrShowTheErrorOrReportLostCount() {
        activity = Host.startLobby();
        GameFragment game = clear();
        Host.waitFor(() -> game.clearedFlag);

        // A connect failure with a resolution means the save submits nothing and starts the
        // resolution with request code 1. An OK result retries the save and the record arrives.
        Intent resolution = new Intent("resolve");
        Games.failNextConnect(new ConnectionResult(4, resolution));
        activity.findViewById(R.id.game_clear_saverecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Games.scores.stream().noneMatch(s -> s.board.equals("records")));
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(resolution, Activity.RESULT_OK, null);
        Host.waitFor(() -> Games.scores.stream().anyMatch(s -> s.board.equals("records")));

        // Failure code 7 with no resolution shows an error dialog and starts no activity.
        Games.failNextConnect(new ConnectionResult(7, null));
        GameServices.getInstance(activity).connectUi();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Through connectUi the resolution uses request code 3. An OK result then opens the
        // achievements screen.
        Games.failNextConnect(new ConnectionResult(4, resolution));
        GameServices.getInstance(activity).connectUi();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(resolution, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // A connectAndLoad failure with no resolution asks the game to go back.
        Games.failNextConnect(new ConnectionResult(4, null));
        GameServices.getInstance(activity).connectAndLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.backRequested);
    }

    @Test
    public void boardSignInFailureResolvesWithItsModesCodeAndLoadsOnTheResult() {
        activity = Host.startLobby();
        // Request code 2 is used when the failure comes from the board. suppressReload stays false
        // until the result arrives, after which the board loads with the player row gone.
        Games.failNextConnect(new ConnectionResult(4, new Intent("resolve")));
        activity.findViewById(R.id.lobby_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CvaDialogFragment dialog = (CvaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Ranking");
        ListView list = (ListView) dialog.getView().findViewById(R.id.cvadialog_layout_items);
        list.getAdapter().getView(1, null, list).findViewById(R.id.cvadialog_listrow_layout).performClick();
        ActivityLeaderboard board = Robolectric.buildActivity(ActivityLeaderboard.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.suppressReload);
        assertEquals(2, shadowOf(board).getNextStartedActivityForResult().requestCode);
        shadowOf(board).receiveResult(new Intent("resolve"), Activity.RESULT_OK, null);
        Host.waitFor(() -> board.suppressReload);
        assertEquals(View.GONE, board.findViewById(R.id.activity_leaderboard_lay_player).getVisibility());
    }
}
