/*
 * Checks the game's rules away from the screen: every generated puzzle's expression evaluates to
 * its answer, isTimesOrdered accepts only rising nonzero times, and CryptoUtil round-trips text.
 * Puzzles are built directly through their constructor on a GameFragment that is never attached.
 * Timed games are built by encrypting each time under its own fresh key, in the fields that the
 * order check decrypts.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Handles "x+y", "x-y" and "x×y" (× is U+00D7). It splits on the operator, asserts that both
     * operands are at least 2, then applies whichever operator the text contains. For example,
     * "9-4" splits into 9 and 4, has no "+" but has "-", and gives 5.
     */
    private static int evaluate(String expression) {
        String[] parts = expression.split("[-+\u00d7]");
        int x = Integer.parseInt(parts[0]), y = Integer.parseInt(parts[1]);
        assertTrue(expression, x >= 2 && y >= 2);
        return expression.contains("+") ? x + y : expression.contains("-") ? x - y : x * y;
    }

    @Test
    public void expressionsGiveTheirAnswerForEveryAnswerOfBothTypes() {
        GameFragment game = new GameFragment();
        // Puzzle generation can vary from run to run, so every case is generated 20 times.
        for (int repeat = 0; repeat < 20; repeat++) {
            for (int answer = 1; answer <= 25; answer++) {
                Puzzle puzzle = new Puzzle(game, 1, answer);
                assertEquals(puzzle.expression, answer, evaluate(puzzle.expression));
            }
            // Type 2 puzzles are tried only with the values in GameFragment.baseNumbers.
            for (int answer : GameFragment.baseNumbers) {
                Puzzle puzzle = new Puzzle(game, 2, answer);
                assertEquals(puzzle.expression, answer, evaluate(puzzle.expression));
            }
            // With an answer of 0 the check compares against the puzzle's own answer field, not
            // against 0.
            Puzzle drawn = new Puzzle(game, 1, 0);
            assertEquals(drawn.answer, evaluate(drawn.expression));
        }
    }

    /**
     * Needs at least 25 values: times[0] becomes the encrypted start time and times[1..24] become
     * the 24 question times, each under a new key.
     */
    private static GameFragment timedGame(long... times) {
        GameFragment game = new GameFragment();
        game.sessionKey = CryptoUtil.generateKey();
        game.startTimeToken = CryptoUtil.encrypt(Long.toString(times[0]), game.sessionKey);
        game.questions = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            Puzzle puzzle = new Puzzle(game, 1, 5);
            puzzle.text1 = CryptoUtil.generateKey();
            puzzle.text2 = CryptoUtil.encrypt(Long.toString(times[i]), puzzle.text1);
            game.questions.add(puzzle);
        }
        return game;
    }

    @Test
    public void timesAreOrderedOnlyWhenEachIsNonzeroAndLaterThanTheLast() {
        long[] times = new long[25];
        // Times rise by 1000 ms from 1,000,000, so the first check passes. Then a zero in the
        // middle, a time equal to the one before it, and a zero start each must fail.
        for (int i = 0; i < 25; i++) times[i] = 1000000 + 1000L * i;
        assertTrue(timedGame(times).isTimesOrdered());
        times[10] = 0;
        assertFalse(timedGame(times).isTimesOrdered());
        times[10] = times[9];
        assertFalse(timedGame(times).isTimesOrdered());
        // Index 10 is put back in order so that only the zero start time breaks the sequence.
        times[10] = times[9] + 1;
        times[0] = 0;
        assertFalse(timedGame(times).isTimesOrdered());
    }

    @Test
    public void encryptRoundTripsAndAWrongKeyGivesBlank() {
        String key = CryptoUtil.generateKey();
        assertEquals(32, key.length());
        String secret = CryptoUtil.encrypt("41250", key);
        assertFalse(secret.contains("41250"));
        assertEquals("41250", CryptoUtil.decrypt(secret, key));
        // Fixed string keys work as well as generated ones. Decrypting with a different key, or
        // decrypting text that is not hex, gives an empty string rather than an exception.
        String record = CryptoUtil.encrypt("41250", "RS@!3A&E");
        assertEquals("41250", CryptoUtil.decrypt(record, "RS@!3A&E"));
        assertEquals("", CryptoUtil.decrypt(record, "E@$Z!8&A"));
        assertEquals("", CryptoUtil.decrypt("not hex", key));
    }
}
