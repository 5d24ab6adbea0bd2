package com.braleria.calympic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: starts the app as Android would and serves its main looper. */
final class Host {
    /** Serves the main looper, with the app's background threads running, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger down and up on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The board's tile at position 1 to 25. */
    static Button tile(ActivityCLP activity, int position) {
        String letters = "abcde";
        return (Button) activity.findViewById(activity.getResources().getIdentifier("game_answer_"
                + letters.charAt((position - 1) / 5) + letters.charAt((position - 1) % 5), "id", activity.getPackageName()));
    }

    /** Starts a round from the lobby and waits for the countdown to end. */
    static GameFragment startRound(ActivityCLP activity) {
        activity.findViewById(R.id.lobby_startgame).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GameFragment") != null && ((GameFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFragment")).started);
        return (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFragment");
    }

    /** Taps the tile that answers the current question; returns its position. */
    static int answer(ActivityCLP activity, GameFragment game) {
        // No two taps of a person fall in one millisecond, and the stored times must rise.
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        int answer = ((Puzzle) game.questions.get(game.questionIndex - 1)).answer;
        int position = 1;
        while (game.tileValues[position - 1] != answer) position++;
        tap(tile(activity, position));
        return position;
    }

    /** Stops the threads that the app's screens left running. */
    static void stop(ActivityCLP activity) {
        GameFragment game = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFragment");
        if (game != null) GameFragment.stopThreads(game);
        LobbyFragment lobby = (LobbyFragment) activity.getSupportFragmentManager().findFragmentByTag("LobbyFragment");
        if (lobby != null && lobby.countdownThread != null) lobby.countdownThread.interrupt();
    }

    /** Launches ActivityCLP and waits for the lobby. */
    static ActivityCLP startLobby() {
        Games.reset();
        AdOwner.contextName = null;
        ActivityCLP activity = Robolectric.buildActivity(ActivityCLP.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.lobby_startgame) != null);
        return activity;
    }
}
