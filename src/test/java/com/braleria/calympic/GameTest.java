/*
 * Plays whole rounds through the real activity under Robolectric, using Host to open the lobby,
 * tap tiles and pump the main looper while the app's own threads run. The tests cover wrong-tap
 * feedback, tiles across the three laps, the clear screen and stored record, the back-button
 * confirmation with the start lock it sets, and how stored records and the daily clear streak are
 * kept. Each test stores its activity in the field so the @After method can stop the game and
 * lobby threads it left running.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityCLP activity;

    @After
    public void stopThreads() {
        Host.stop(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Answers all 24 questions, then waits for the history layout to become visible, which only
     * happens once the round has ended.
     */
    private GameFragment playToClear() {
        GameFragment game = Host.startRound(activity);
        for (int i = 0; i < 24; i++) Host.answer(activity, game);
        Host.waitFor(() -> activity.findViewById(R.id.game_history_lay).getVisibility() == View.VISIBLE);
        return game;
    }

    @Test
    public void playRoundHidesTilesOnLapsOneAndTwoReshufflesOnLapThreeAndRedsAWrongTap() {
        activity = Host.startLobby();
        GameFragment game = Host.startRound(activity);
        assertEquals(((Puzzle) game.questions.get(0)).expression, text(R.id.game_question));

        // Tile 1 is tileValues[0]. If tile 1 holds the answer, tile 2 is tapped instead, so the
        // tap is always wrong.
        int wrong = game.tileValues[0] == ((Puzzle) game.questions.get(0)).answer ? 2 : 1;
        Host.tap(Host.tile(activity, wrong));
        // A wrong tap turns the question text red and pauses play. After 500 ms of looper time the
        // text turns grey again and play resumes.
        assertEquals(0xFFAD3D3D, ((TextView) activity.findViewById(R.id.game_question)).getCurrentTextColor());
        assertFalse(game.playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0xFF8D8D8D, ((TextView) activity.findViewById(R.id.game_question)).getCurrentTextColor());
        assertTrue(game.playing);

        // The first correct answer hides its tile and moves questionIndex to 2, so questionIndex
        // stays one past the question on screen; Host.answer relies on this.
        int hidden = Host.answer(activity, game);
        assertEquals(View.INVISIBLE, Host.tile(activity, hidden).getVisibility());
        assertEquals(2, game.questionIndex);
        // After eight answers, lap A shows seconds and three-digit milliseconds, and the question
        // counter reads 9.
        for (int i = 1; i < 8; i++) Host.answer(activity, game);
        assertTrue(text(R.id.game_lap_a).matches("\\d+\\.\\d{3}"));
        assertEquals("9", text(R.id.game_quenum_a));
        // After 16 answers the counter reads 17. The 17th answer leaves its tile visible, and the
        // 18th question (index 17) is shown.
        for (int i = 8; i < 16; i++) Host.answer(activity, game);
        assertEquals("17", text(R.id.game_quenum_a));
        int answered = Host.answer(activity, game);
        assertEquals(View.VISIBLE, Host.tile(activity, answered).getVisibility());
        assertEquals(((Puzzle) game.questions.get(17)).expression, text(R.id.game_question));
    }

    @Test
    public void clearShowsTheTotalStoresTheRecordAndCountsTheDay() {
        activity = Host.startLobby();
        GameFragment game = playToClear();
        // The total is question 24's decrypted time minus the start time at index 0, in
        // milliseconds; 41250, for example, is shown as "41.250 sec".
        long total = AppUtils.parseLongOrZero(CryptoUtil.decrypt(game.getItemTime(24), game.getItemKey(24)))
                - AppUtils.parseLongOrZero(CryptoUtil.decrypt(game.getItemTime(0), game.getItemKey(0)));
        assertEquals(total / 1000 + "." + AppUtils.padToThreeDigits((int) (total % 1000)) + " sec", text(R.id.game_clear_record));
        assertTrue(text(R.id.game_lap_c).matches("\\d+\\.\\d{3}"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With no earlier records, the stored record, decrypted with the fixed key, is exactly
        // this one total.
        assertEquals(Long.toString(total), CryptoUtil.decrypt(prefs.getString("AppGRzSPModel", ""), "E@$Z!8&A"));
        // Starting from empty preferences, this is the first win and a streak of 1, and the
        // in-a-row line is hidden.
        assertEquals("1 game won in total", text(R.id.game_history_totalwin));
        assertEquals("Days cleared in a row: 1", text(R.id.game_history_windays));
        assertEquals(View.GONE, activity.findViewById(R.id.game_history_wininarow).getVisibility());
    }

    /**
     * Presses back and idles the looper so the confirmation dialog is attached before its message
     * is read.
     */
    private CvaDialogFragment backConfirm(String message) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        CvaDialogFragment dialog = (CvaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GameBackButton");
        assertEquals(message, ((TextView) dialog.getView().findViewById(R.id.cvadialog_layout_message)).getText().toString());
        return dialog;
    }

    @Test
    public void leaveRoundAsksFirstThenStoresTheEndAndLocksTheStart() {
        activity = Host.startLobby();
        GameFragment game = Host.startRound(activity);
        CvaDialogFragment dialog = backConfirm(activity.getString(R.string.gam_ret));
        // The negative button dismisses the dialog and leaves the round running with its threads
        // alive.
        dialog.getView().findViewById(R.id.cvadialog_layout_button_nega).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.playing);
        assertTrue(game.clockThread.isAlive() || game.gameThread.isAlive());

        dialog = backConfirm(activity.getString(R.string.gam_ret));
        // Taken before the confirming click, so the stored lastendtime must be at or after it.
        long before = System.currentTimeMillis();
        dialog.getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        // Waits until the game fragment is gone and the lobby's start button is back but not
        // clickable.
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GameFragment") == null && activity.findViewById(R.id.lobby_startgame) != null
                && !activity.findViewById(R.id.lobby_startgame).isClickable());
        assertFalse(game.playing);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("lastendtime", 0) >= before);
        assertEquals("Start in 5 seconds", text(R.id.lobby_startgame));
    }

    @Test
    public void startLockCountsDownToOneSecondThenUnlocks() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("lastendtime", System.currentTimeMillis() - 4300).commit();
        activity = Host.startLobby();
        Host.waitFor(() -> text(R.id.lobby_startgame).equals("Start in 1 second"));
        assertFalse(activity.findViewById(R.id.lobby_startgame).isClickable());
        Host.waitFor(() -> text(R.id.lobby_startgame).equals("Start game"));
        assertTrue(activity.findViewById(R.id.lobby_startgame).isClickable());
    }

    /**
     * Encrypts, with the fixed key, the count followed by the year, 1-based month and day of the
     * date daysAgo days back, all joined with "-". For example, clearDay(1, 4) holds "4-" followed
     * by yesterday's date.
     */
    private static String clearDay(int daysAgo, int count) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return CryptoUtil.encrypt(count + "-" + day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
                + day.get(Calendar.DAY_OF_MONTH), "RS@!3A&E");
    }

    @Test
    public void recordsKeepTheLatestFourAndSetRankStreakAndTheNextClearDay() {
        // Seeds four stored totals and a four-day streak whose last clear was yesterday.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("AppGRzSPModel", CryptoUtil.encrypt("18000 19000 25000 17000", "E@$Z!8&A"))
                .putString("ContinueClear", clearDay(1, 4)).commit();
        activity = Host.startLobby();
        GameFragment game = playToClear();
        String[] kept = CryptoUtil.decrypt(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("AppGRzSPModel", ""), "E@$Z!8&A").split(" ");
        // Only the latest four records are kept: 18000 drops out, the other three move up, and the
        // new total becomes the fourth.
        assertEquals("19000 25000 17000", String.join(" ", kept[0], kept[1], kept[2]));
        assertEquals(4, kept.length);
        assertEquals(4, game.rankLevel);
        // The stored 17000 ms and the fast new run both fall under 20 seconds, giving 2 in a row.
        assertEquals("2 games in a row within 20 seconds", text(R.id.game_history_wininarow));
        // A streak whose last day was yesterday grows from 4 to 5.
        assertEquals("Days cleared in a row: 5", text(R.id.game_history_windays));
    }

    @Test
    public void clearDaysKeepTheCountOnTheSameDayAndRestartAfterAGap() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A streak already counted today stays at 3 after another clear.
        prefs.edit().putString("ContinueClear", clearDay(0, 3)).commit();
        activity = Host.startLobby();
        assertEquals(3, playToClear().getConsecutiveDays());
        // Stops the first activity's threads before launching a second one.
        Host.stop(activity);

        // The last clear was two days ago, so the gap restarts the streak at 1 instead of
        // extending the count of 7.
        prefs.edit().putString("ContinueClear", clearDay(2, 7)).commit();
        activity = Host.startLobby();
        assertEquals(1, playToClear().getConsecutiveDays());
    }
}
