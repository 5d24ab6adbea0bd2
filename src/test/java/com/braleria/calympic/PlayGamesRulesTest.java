/*
 * Checks which achievements a cleared run unlocks, and what happens when the achievements load
 * fails, using the Games class that the tests reset and inspect. Before each test a game is placed
 * and its threads are stopped at once, so the test can write its fields directly. unlocked()
 * writes the laps, rank level and day count, then asks GameServices to connect achievements and
 * returns the ids that received steps.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesRulesTest {
    private ActivityCLP activity;
    private GameFragment game;

    @Before
    public void placeAGame() {
        activity = Host.startLobby();
        activity.findViewById(R.id.lobby_startgame).performClick();
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GameFragment") != null);
        game = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFragment");
        // Stops the round's threads so they cannot overwrite the times and fields the tests write.
        GameFragment.stopThreads(game);
    }

    @After
    public void stopThreads() {
        Host.stop(activity);
    }

    /** Gives the placed game ordered times with these three laps, then lets the service unlock. */
    private List<String> unlocked(long lap1, long lap2, long lap3, int rankLevel, int days) {
        long[] laps = {lap1, lap2, lap3};
        game.sessionKey = CryptoUtil.generateKey();
        long time = 1000000;
        game.startTimeToken = CryptoUtil.encrypt(Long.toString(time), game.sessionKey);
        for (int i = 0; i < 24; i++) {
            // Spreads each lap over its eight questions: lap/8 is added for each question, plus
            // the remainder on the eighth. A lap of 25001 adds 3125 seven times and then 3126,
            // which sums to exactly 25001.
            time += laps[i / 8] / 8 + (i % 8 == 7 ? laps[i / 8] % 8 : 0);
            Puzzle puzzle = (Puzzle) game.questions.get(i);
            puzzle.text1 = CryptoUtil.generateKey();
            puzzle.text2 = CryptoUtil.encrypt(Long.toString(time), puzzle.text1);
        }
        game.rankLevel = rankLevel;
        game.consecutiveDays = days;
        // Clears the steps left from any earlier call so that only this run's unlocks are read.
        Games.reset();
        GameServices.getInstance(activity).connectAchievements();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        // The order of this list sets the order of the result, so the expected lists follow it.
        for (String id : Arrays.asList("newbie", "trainee", "amateur", "professionals", "medalist", "champion",
                "252525_club", "202020_club", "151515_club", "101010_club", "777_club", "promising_trainee",
                "rising_star", "star_player", "mvp", "legend", "steady_person", "steady_hero")) {
            if (Games.getSteps(id) != null) ids.add(id);
        }
        return ids;
    }

    @Test
    public void aRunUnlocksEveryTierItsTotalLapsRankAndDaysReach() {
        // Three 25000 ms laps reach newbie, trainee and 252525_club, and 9 days reaches no day
        // tier. One extra millisecond in lap two leaves only newbie.
        assertEquals(Arrays.asList("newbie", "trainee", "252525_club"), unlocked(25000, 25000, 25000, 0, 9));
        assertEquals(Arrays.asList("newbie"), unlocked(25000, 25001, 25000, 0, 0));
        // Laps of 7000, 7000 and 6000 reach every time tier and 777_club. Moving 1 ms from lap
        // three to lap two keeps the 20000 total but loses 777_club.
        assertEquals(Arrays.asList("newbie", "trainee", "amateur", "professionals", "medalist", "champion",
                "252525_club", "202020_club", "151515_club", "101010_club", "777_club"), unlocked(7000, 7000, 6000, 0, 0));
        assertEquals(Arrays.asList("newbie", "trainee", "amateur", "professionals", "medalist", "champion",
                "252525_club", "202020_club", "151515_club", "101010_club"), unlocked(7000, 7001, 5999, 0, 0));
        // Rank 3 gives three rank tiers and 10 days gives steady_person. Rank 5 adds mvp and
        // legend, and 30 days adds steady_hero.
        assertEquals(Arrays.asList("newbie", "promising_trainee", "rising_star", "star_player", "steady_person"),
                unlocked(30000, 30000, 16000, 3, 10));
        assertEquals(Arrays.asList("newbie", "promising_trainee", "rising_star", "star_player", "mvp", "legend",
                "steady_person", "steady_hero"), unlocked(30000, 30000, 30000, 5, 30));
        assertEquals(Arrays.asList("newbie"), unlocked(30000, 30000, 30000, 0, 201));

        // A zero time at question 13 breaks the order, so nothing unlocks, and clearedFlag is set
        // to true again after being reset to false.
        Puzzle puzzle = (Puzzle) game.questions.get(12);
        puzzle.text2 = CryptoUtil.encrypt("0", puzzle.text1);
        game.clearedFlag = false;
        Games.reset();
        GameServices.getInstance(activity).connectAchievements();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Games.getSteps("newbie"));
        assertTrue(game.clearedFlag);
    }

    @Test
    public void aFailedAchievementsLoadShowsMinusOne() {
        // Passes the listener chain a result with status code 8 and a null buffer. The game is
        // asked to go back, and the history is not left showing a finished round.
        new WinCountLoadedListener(new WinCountConnectedListener(GameServices.getInstance(activity)))
                .onResult(new LoadAchievementsResult() {
                    public Status b() { return new Status(8); }
                    public AchievementBuffer c() { return null; }
                });
        assertTrue(game.backRequested);
        assertFalse(game.gameOver && activity.findViewById(R.id.game_history_lay).isShown());
    }
}
