/*
 * Runs a timed three-lap tap game on a 5×5 grid of answer buttons, then records the finish time
 * and streak statistics. Setup in onActivityCreated builds 24 Puzzle questions, lays out the first
 * board and starts a countdown thread. startGame then reveals the first question and starts the
 * game thread. Each tap goes through handleAnswer, which checks the tapped tile against the
 * current Puzzle's answer, stores an encrypted timestamp for that question, advances questionIndex
 * and switches boards every eight questions. After question 24 it shows the clear panel and
 * updates the consecutive-day count and the recent-record history, and showResult later fills the
 * history texts from those values.
 */
package com.braleria.calympic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Game state lives in package-visible fields shared by the UI callbacks, the static entry points
 * and the helper objects created below with this instance. onActivityCreated resets these fields,
 * not a constructor.
 */
public final class GameFragment extends Fragment {
    /**
     * Twenty-five distinct values that make up the board on lap 2 and for the second half of lap
     * 3. buildQuestions also draws the lap-2 answers from this set, so each such answer sits on
     * exactly one tile.
     */
    final static int[] baseNumbers = {12, 15, 16, 18, 20, 21, 24, 25, 27, 28, 30, 32, 35, 36, 40, 42, 45, 48, 49, 54, 56, 63, 64, 72, 81};
    /**
     * setAnswersEnabled sets playing, which controls the answer colors and the question-number
     * highlights. started lets startGame run only once per game. gameOver is set by showResult and
     * chooses the back dialog's message.
     */
    boolean playing, ready, started, gameOver;
    boolean clearedFlag;
    /**
     * Key for startTimeToken, returned by getItemKey(0). Each answered Puzzle carries its own key
     * in text1.
     */
    String sessionKey = "";
    /**
     * Encrypted start time in milliseconds, set three seconds after setup. Lap 1 and the total
     * time are measured from it.
     */
    String startTimeToken;

    TextView questionView;
    Button answerButtonAa;
    TextView clearRecordView;
    /**
     * Days in a row with at least one clear, read from the ContinueClear preference.
     * getConsecutiveDays limits what callers see.
     */
    int consecutiveDays;
    Button answerButtonAb, answerButtonAc, answerButtonAd, answerButtonAe, answerButtonBa, answerButtonBb, answerButtonBc, answerButtonBd, answerButtonBe, answerButtonCa, answerButtonCb, answerButtonCc, answerButtonCd, answerButtonCe, answerButtonDa, answerButtonDb, answerButtonDc, answerButtonDd, answerButtonDe, answerButtonEa, answerButtonEb, answerButtonEc, answerButtonEd, answerButtonEe;
    /**
     * The 24 Puzzle objects in play order: indices 0-7 are lap 1, 8-15 lap 2 and 16-23 lap 3. Once
     * a question is answered, text1 holds a key and text2 the encrypted answer time.
     */
    ArrayList questions;
    SharedPreferences prefs;
    LinearLayout clearLayout;
    /**
     * Set only when showResult receives -1.
     */
    boolean backRequested;
    TextView lapAView;
    TextView lapBView;
    TextView lapCView;
    TextView readyView;
    LinearLayout ingLayout;
    TextView lapReadyView;
    private Button saveRecordButton;
    Button leaderboardButton;
    private Button mainMenuButton;
    /**
     * Values on the 25 answer buttons in row-major order from Aa to Ee, so button position p
     * (1-25) shows tileValues[p - 1].
     */
    int[] tileValues;
    Thread gameThread, clockThread;
    /**
     * questionIndex is the 1-based current question and becomes 25 after the last answer.
     * pageNumber is the current lap, 1 to 3, and becomes 4 once the game is cleared.
     */
    int questionIndex, pageNumber;
    /**
     * Ranges from 0 to 5 and is set by updateRecords. 5 means the last five finish times were each
     * 20 seconds or less.
     */
    int rankLevel;
    /**
     * streakThreshold is the tightest tier in seconds (20, 30, 45, 60 or 75) that the newest
     * finishes stayed within for two or more games in a row, or 0 if none did. streakLength counts
     * those games.
     */
    private int streakThreshold, streakLength;
    private TextView historyTotalWinView;
    private TextView historyWinInARowView;
    private TextView historyWinDaysView;
    private LinearLayout buttonLayout, historyLayout;
    private LinearLayout quenumLayout;
    private TextView quenumAView, quenumBView, quenumCView, quenumDView, quenumEView, quenumFView, quenumGView, quenumHView;
    /**
     * These helpers receive this fragment when the fields are initialized, which is before
     * onAttach sets context. clockRunnable runs on clockThread, started in onActivityCreated, and
     * gameRunnable runs on gameThread, started in startGame.
     */
    private Runnable clockRunnable = new CountdownTicker(this);
    private View.OnTouchListener touchListener = new AnswerTouchListener(this);
    private View.OnClickListener clickListener = new GameMenuClickListener(this);
    Runnable gameRunnable = new ClockRefreshTicker(this);

    Context context;

    /**
     * Shows the elapsed time for one lap. Lap 1 is timed from the start token, lap 2 from question
     * 8's answer time and lap 3 from question 16's. With endTime 0 it reads the current clock and
     * shows tenths, so 12345 ms gives "12.3". With a real end time it shows the milliseconds
     * through padToThreeDigits, so 12345 gives "12.345", and this value stays on screen after the
     * lap ends.
     */
    private void updateLap(int lap, long endTime) {
        if(lap == 1) {
            // An endTime of 0 means the lap is still running. Any other value is the answer time
            // that closed the lap.
            long diffTime = (endTime == 0 ? Calendar.getInstance().getTimeInMillis() : endTime)
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(startTimeToken, sessionKey));
            if(endTime != 0) {
                lapAView.setText((int) (diffTime / 1000L) + "." +
                    AppUtils.padToThreeDigits((int) (diffTime % 1000L)));
            } else {
                lapAView.setText((int) (diffTime / 1000L) + "." +
                    (int) (diffTime % 1000L / 100L));
            }
            // Between 1.2 s and 3.2 s into lap 1, the ready label fades out while the lap 1 time
            // fades in. At 2200 ms alpha is (1000 * 255) / 2000 = 127, so both are about half
            // opaque.
            if(diffTime >= 1200L && diffTime <= 3200L) {
                int alpha = (int)((diffTime - 1200L) * 255L / 2000L);
                lapReadyView.setTextColor(Color.argb(255 - alpha, 141,141,141));
                lapAView.setTextColor(Color.argb(alpha, 141,141, 141));
            } else if(diffTime > 3200L && diffTime < 3700L) {
                lapReadyView.setTextColor(0);
                lapAView.setTextColor(0xFF8D8D8D);
            }
        } else if(lap == 2) {
            // Lap 2 starts at question 8's stored answer time, so this branch needs question 8 to
            // be answered first.
            long diffTime = (endTime == 0 ? Calendar.getInstance().getTimeInMillis() : endTime)
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(((Puzzle)questions.get(7)).text2, ((Puzzle)questions.get(7)).text1));
            if(endTime != 0) {
                lapBView.setText((int) (diffTime / 1000L) + "." +
                    AppUtils.padToThreeDigits((int) (diffTime % 1000L)));
            } else {
                lapBView.setText((int) (diffTime / 1000L) + "." +
                        (int) (diffTime % 1000L / 100L));
            }
            // Lap 2's text turns gray only if an update lands within the lap's first half second.
            if(diffTime > 0L && diffTime < 500L) {
                lapBView.setTextColor(0xFF8D8D8D);
            }
        } else if(lap == 3) {
            // Lap 3 starts at question 16's stored answer time, which must already be recorded.
            long diffTime = (endTime == 0 ? Calendar.getInstance().getTimeInMillis() : endTime)
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(((Puzzle)questions.get(15)).text2, ((Puzzle)questions.get(15)).text1));
            if(endTime != 0) {
                lapCView.setText((int) (diffTime / 1000L) + "." +
                        AppUtils.padToThreeDigits((int) (diffTime % 1000L)));
            } else {
                lapCView.setText((int) (diffTime / 1000L) + "." +
                        (int) (diffTime % 1000L / 100L));
            }
            if(diffTime > 0L && diffTime < 500L) {
                lapCView.setTextColor(0xFF8D8D8D);
            }
        }
    }

    /**
     * Handles a tap on answer position 1 to 25 for the current question. A correct tap stores the
     * answer time, hides or reshuffles tiles and advances the question. Every eighth correct
     * answer closes the lap and either changes the board or finishes the game. A wrong tap locks
     * input while the question flashes red. This needs context, questions and the button fields
     * set up by onActivityCreated.
     */
    static void handleAnswer(GameFragment fragment, int position) {
        Vibrator vibrator = (Vibrator) fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Both questionIndex and position are 1-based, hence the two -1 offsets.
        if(((Puzzle) fragment.questions.get(fragment.questionIndex - 1)).answer == fragment.tileValues[position - 1]) {
            // Read once and reused below as the lap end time, so the stored time and the displayed
            // lap time agree.
            long answerTime = Calendar.getInstance().getTimeInMillis();
            vibrator.vibrate(50L);
            // the answer time is stored encrypted with a fresh per-question key
            Puzzle puzzle = (Puzzle) fragment.questions.get(fragment.questionIndex - 1);
            // The timestamp is first encrypted with the session key, then decrypted and encrypted
            // again under the new key. text1 and text2 form the pair that updateLap, updateRecords
            // and isTimesOrdered decode later.
            String timeToken = CryptoUtil.encrypt(Long.toString(answerTime), fragment.sessionKey);
            puzzle.text1 = CryptoUtil.generateKey();
            puzzle.text2 = CryptoUtil.encrypt(Long.toString(AppUtils.parseLongOrZero(
                    CryptoUtil.decrypt(timeToken, puzzle.fragment.sessionKey))), puzzle.text1);
            // On laps 1 and 2 each answer is a distinct tile value, so the correct tile is hidden
            // and the board thins out as the lap goes on.
            if(fragment.pageNumber == 1 || fragment.pageNumber == 2) {
                if(position == 1) {
                    fragment.answerButtonAa.setVisibility(View.INVISIBLE);
                } else if(position == 2) {
                    fragment.answerButtonAb.setVisibility(View.INVISIBLE);
                } else if(position == 3) {
                    fragment.answerButtonAc.setVisibility(View.INVISIBLE);
                } else if(position == 4) {
                    fragment.answerButtonAd.setVisibility(View.INVISIBLE);
                } else if(position == 5) {
                    fragment.answerButtonAe.setVisibility(View.INVISIBLE);
                } else if(position == 6) {
                    fragment.answerButtonBa.setVisibility(View.INVISIBLE);
                } else if(position == 7) {
                    fragment.answerButtonBb.setVisibility(View.INVISIBLE);
                } else if(position == 8) {
                    fragment.answerButtonBc.setVisibility(View.INVISIBLE);
                } else if(position == 9) {
                    fragment.answerButtonBd.setVisibility(View.INVISIBLE);
                } else if(position == 10) {
                    fragment.answerButtonBe.setVisibility(View.INVISIBLE);
                } else if(position == 11) {
                    fragment.answerButtonCa.setVisibility(View.INVISIBLE);
                } else if(position == 12) {
                    fragment.answerButtonCb.setVisibility(View.INVISIBLE);
                } else if(position == 13) {
                    fragment.answerButtonCc.setVisibility(View.INVISIBLE);
                } else if(position == 14) {
                    fragment.answerButtonCd.setVisibility(View.INVISIBLE);
                } else if(position == 15) {
                    fragment.answerButtonCe.setVisibility(View.INVISIBLE);
                } else if(position == 16) {
                    fragment.answerButtonDa.setVisibility(View.INVISIBLE);
                } else if(position == 17) {
                    fragment.answerButtonDb.setVisibility(View.INVISIBLE);
                } else if(position == 18) {
                    fragment.answerButtonDc.setVisibility(View.INVISIBLE);
                } else if(position == 19) {
                    fragment.answerButtonDd.setVisibility(View.INVISIBLE);
                } else if(position == 20) {
                    fragment.answerButtonDe.setVisibility(View.INVISIBLE);
                } else if(position == 21) {
                    fragment.answerButtonEa.setVisibility(View.INVISIBLE);
                } else if(position == 22) {
                    fragment.answerButtonEb.setVisibility(View.INVISIBLE);
                } else if(position == 23) {
                    fragment.answerButtonEc.setVisibility(View.INVISIBLE);
                } else if(position == 24) {
                    fragment.answerButtonEd.setVisibility(View.INVISIBLE);
                } else if(position == 25) {
                    fragment.answerButtonEe.setVisibility(View.INVISIBLE);
                }
            } else if(fragment.pageNumber == 3) {
                // the last lap reshuffles the board after every answer
                if(fragment.questionIndex >= 17 && fragment.questionIndex < 20) {
                    // Questions 17-20 use board type 1 and questions 21-24 use type 2. After
                    // answering 17, 18 or 19 the next question is still type 1, and after 20
                    // through 23 the next is type 2. Answering 24 reshuffles nothing because the
                    // game ends.
                    fragment.shuffleBoard(1);
                    fragment.updateAnswerLabels();
                } else if(fragment.questionIndex >= 20 && fragment.questionIndex < 24) {
                    fragment.shuffleBoard(2);
                    fragment.updateAnswerLabels();
                }
            }
            // Next, the lap is derived from the new questionIndex. Answering question 8 makes
            // questionIndex 9, so (9 - 1) / 8 + 1 = 2 and lap 1 closes. After question 24 the
            // result is 4.
            fragment.questionIndex++;
            int newPage = (fragment.questionIndex - 1) / 8 + 1;
            if(fragment.pageNumber != newPage) {
                // Freezes the finished lap's display at the exact answer time, shown to the
                // millisecond.
                fragment.updateLap(fragment.pageNumber, answerTime);
                fragment.pageNumber = newPage;
                if(fragment.pageNumber == 2) {
                    // Lap 2 uses the baseNumbers board and lap 3 starts again from 1 to 25.
                    // shuffleBoard also makes every tile visible again.
                    fragment.shuffleBoard(2);
                    fragment.updateAnswerLabels();
                } else if(fragment.pageNumber == 3) {
                    fragment.shuffleBoard(1);
                    fragment.updateAnswerLabels();
                } else if(fragment.pageNumber == 4) {
                    // On clear, the game thread is stopped before the clear panel replaces the
                    // in-game layout. Answers are then disabled so no further taps count as play.
                    if(fragment.gameThread != null && fragment.gameThread.isAlive()) {
                        fragment.gameThread.interrupt();
                    }
                    fragment.ingLayout.setVisibility(View.GONE);
                    fragment.clearLayout.setVisibility(View.VISIBLE);
                    fragment.lapAView.setTextColor(0xFFE0E0E0);
                    fragment.lapBView.setTextColor(0xFFE0E0E0);
                    fragment.lapCView.setTextColor(0xFFE0E0E0);
                    fragment.setAnswersEnabled(false);
                    // The total is question 24's answer time minus the start time. For example,
                    // 45678 ms is shown as "45.678" in place of %d.
                    long totalTime = AppUtils.parseLongOrZero(CryptoUtil.decrypt(((Puzzle) fragment.questions.get(23)).text2, ((Puzzle) fragment.questions.get(23)).text1))
                            - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.startTimeToken, fragment.sessionKey));
                    fragment.clearRecordView.setText(fragment.context.getString(R.string.gam_sst)
                            .replace("%d", Integer.toString((int) (totalTime / 1000L)) + "."
                                    + AppUtils.padToThreeDigits((int) (totalTime % 1000L))));
                    fragment.leaderboardButton.setVisibility(View.GONE);
                    Calendar today = Calendar.getInstance();
                    Calendar lastClear = Calendar.getInstance();
                    // stored as "count-year-month-day" of the consecutive clear days
                    String[] clearParts = AppUtils.splitTokens(CryptoUtil.decrypt(
                            fragment.prefs.getString("ContinueClear", "0-1970-1-1"), "RS@!3A&E"), "-", 4);
                    // A count of 0, or one that parseIntOrDefault cannot read, starts a new run of
                    // 1 dated today.
                    int clearCount = AppUtils.parseIntOrDefault(clearParts[0], 0);
                    if(clearCount == 0) {
                        fragment.prefs.edit()
                                .putString("ContinueClear",
                                        CryptoUtil.encrypt("1-" + today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1)
                                                + "-" + today.get(Calendar.DAY_OF_MONTH), "RS@!3A&E")).apply();
                        fragment.consecutiveDays = 1;
                    } else {
                        // Calendar months are 0-based, so the stored 1-based month is reduced by
                        // one here and increased by one whenever it is written.
                        lastClear.set(AppUtils.parseIntOrDefault(clearParts[1], 1970),
                                AppUtils.parseIntOrDefault(clearParts[2], 1) - 1,
                                AppUtils.parseIntOrDefault(clearParts[3], 1), 0, 0, 0);
                        lastClear.set(Calendar.MILLISECOND, 0);
                        // A second clear on the same day keeps the count and writes nothing.
                        if(today.get(Calendar.YEAR) == lastClear.get(Calendar.YEAR)
                                && today.get(Calendar.MONTH) == lastClear.get(Calendar.MONTH)
                                && today.get(Calendar.DAY_OF_MONTH) == lastClear.get(Calendar.DAY_OF_MONTH)) {
                            fragment.consecutiveDays = clearCount;
                        } else {
                            // If today is one day after the last clear, the run continues, so a
                            // stored count of 3 from yesterday becomes 4. Any other gap, including
                            // a stored date later than today, resets the count to 1.
                            lastClear.add(Calendar.DAY_OF_MONTH, 1);
                            if(today.get(Calendar.YEAR) == lastClear.get(Calendar.YEAR)
                                    && today.get(Calendar.MONTH) == lastClear.get(Calendar.MONTH)
                                    && today.get(Calendar.DAY_OF_MONTH) == lastClear.get(Calendar.DAY_OF_MONTH)) {
                                int newCount = clearCount + 1;
                                fragment.prefs.edit()
                                        .putString("ContinueClear",
                                                CryptoUtil.encrypt(Integer.toString(newCount) + "-" + today.get(Calendar.YEAR) + "-"
                                                        + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                                                        "RS@!3A&E")).apply();
                                fragment.consecutiveDays = newCount;
                            } else {
                                fragment.prefs.edit()
                                        .putString("ContinueClear",
                                                CryptoUtil.encrypt("1-" + today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1)
                                                        + "-" + today.get(Calendar.DAY_OF_MONTH), "RS@!3A&E")).apply();
                                fragment.consecutiveDays = 1;
                            }
                        }
                    }
                    // This must run after question 24's time is stored, because updateRecords
                    // reads it to append this game's record.
                    fragment.updateRecords(false);
                    GameServices.getInstance(fragment.context).connectAndLoad();
                }
            }
            // Lap 4 has no question to show.
            if(fragment.pageNumber != 4) {
                fragment.updateQuestionNumbers();
                fragment.showCurrentQuestion();
            }
        } else {
            // On a wrong answer, input stays off and the question shows red for 500 ms before
            // ResetColorRunnable runs.
            vibrator.vibrate(150L);
            // playing becomes false, and the question turns red until the delayed runnable runs.
            fragment.setAnswersEnabled(false);
            fragment.questionView.setTextColor(0xFFAD3D3D);
            // Handler() binds to the calling thread's looper, so this path must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new ResetColorRunnable(fragment), 500L);
        }
    }

    /**
     * Sets playing and recolors all 25 buttons: gray when enabled and light when disabled. It
     * never calls setEnabled on the buttons, so only the flag and the colors change.
     */
    private void setAnswersEnabled(boolean enabled) {
        playing = enabled;
        answerButtonAa.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonAb.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonAc.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonAd.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonAe.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonBa.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonBb.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonBc.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonBd.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonBe.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonCa.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonCb.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonCc.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonCd.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonCe.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonDa.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonDb.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonDc.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonDd.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonDe.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonEa.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonEb.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonEc.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        answerButtonEd.setTextColor((enabled ? 0xFF8D8D8D : 0xFFE0E0E0));
        // Uses the same colors as the lines above, with the condition written the other way round.
        answerButtonEe.setTextColor((!enabled ? 0xFFE0E0E0 : 0xFF8D8D8D));
    }

    /**
     * Entry point for periodic updates. An endTime of 0 makes updateLap read the current clock and
     * show tenths.
     */
    static void updateLapNow(GameFragment fragment, int lap) {
        fragment.updateLap(lap, 0L);
    }

    /**
     * Keeps the recent finish-time history and derives rankLevel and the streak values from it.
     * Called with beginCheck true at game setup, it raises the AEDGS flag and resets the derived
     * values. Called with false after a clear, it appends this game's time and lowers the flag. If
     * a setup finds the flag already raised, the stored history is removed.
     */
    private void updateRecords(boolean beginCheck) {
        String temp = "";
        int ind;
        ArrayList tempRecords = new ArrayList<>();
        tempRecords.clear();

        SharedPreferences localPrefs = PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext());
        if(beginCheck) {
            // A flag still raised here means the previous game began but never reached the clear
            // path. Its history is dropped, and the flag stays raised for this game.
            if (localPrefs.getBoolean("AEDGS", false)) {
                localPrefs.edit().remove("AppGRzSPModel").apply();
            } else {
                localPrefs.edit().putBoolean("AEDGS", true).apply();
            }
            rankLevel = 0;
            streakThreshold = 0;
            streakLength = 0;
        } else {
            // Records are written only if this game's setup raised the flag. A clear without the
            // flag leaves rankLevel and the streak at their reset values.
            if (localPrefs.getBoolean("AEDGS", false)) {
                // The history is an encrypted, space-separated list of times in milliseconds. The
                // first four tokens are read, and blank ones are skipped.
                String[] rawRecords = AppUtils.splitTokens(CryptoUtil.decrypt(localPrefs.getString("AppGRzSPModel",
                        ""), "E@$Z!8&A"), " ", 5);
                for (ind = 0; ind < 4; ind++) {
                    if (!AppUtils.isBlank(rawRecords[ind]))
                        tempRecords.add(rawRecords[ind]);
                }
                // Appends this game's total time: question 24's answer time minus the start time.
                tempRecords.add(Long.toString(AppUtils.parseLongOrZero(CryptoUtil.decrypt(((Puzzle) questions.get(23)).text2, ((Puzzle) questions.get(23)).text1)) - AppUtils.parseLongOrZero(CryptoUtil.decrypt(startTimeToken, sessionKey))));
                // only the latest five records are kept
                ind = tempRecords.size() == 5 ? 1 : 0;
                // When there are five entries, index 0 (the oldest) is skipped, so at most four
                // times are written back. The rank check below still sees all five.
                for (; ind < tempRecords.size(); ind++) {
                    if (!AppUtils.isBlank(((String) tempRecords.get(ind)).trim()))
                        temp = temp + ((String) tempRecords.get(ind)).trim() + " ";
                }
                // The same write lowers the flag, so the next setup keeps this history.
                localPrefs.edit().putString("AppGRzSPModel",
                        CryptoUtil.encrypt(temp.trim(), "E@$Z!8&A"))
                        .putBoolean("AEDGS", false).apply();

                // Ranking needs five times, all within one tier, so the slowest time decides. For
                // 18000, 19500, 25000, 20000 and 17000 ms, the 25000 fails the 20 s tier but
                // passes 30 s, giving rank 4. With fewer than five times, rankLevel keeps its
                // reset value of 0.
                if (tempRecords.size() == 5) {
                    if (AppUtils.parseLongOrZero((String) tempRecords.get(0)) <= 20000L && AppUtils.parseLongOrZero((String) tempRecords.get(1)) <= 20000L && AppUtils.parseLongOrZero((String) tempRecords.get(2)) <= 20000L && AppUtils.parseLongOrZero((String) tempRecords.get(3)) <= 20000L && AppUtils.parseLongOrZero((String) tempRecords.get(4)) <= 20000L) {
                        rankLevel = 5;
                    } else if (AppUtils.parseLongOrZero((String) tempRecords.get(0)) <= 30000L && AppUtils.parseLongOrZero((String) tempRecords.get(1)) <= 30000L && AppUtils.parseLongOrZero((String) tempRecords.get(2)) <= 30000L && AppUtils.parseLongOrZero((String) tempRecords.get(3)) <= 30000L && AppUtils.parseLongOrZero((String) tempRecords.get(4)) <= 30000L) {
                        rankLevel = 4;
                    } else if (AppUtils.parseLongOrZero((String) tempRecords.get(0)) <= 45000L && AppUtils.parseLongOrZero((String) tempRecords.get(1)) <= 45000L && AppUtils.parseLongOrZero((String) tempRecords.get(2)) <= 45000L && AppUtils.parseLongOrZero((String) tempRecords.get(3)) <= 45000L && AppUtils.parseLongOrZero((String) tempRecords.get(4)) <= 45000L) {
                        rankLevel = 3;
                    } else if (AppUtils.parseLongOrZero((String) tempRecords.get(0)) <= 60000L && AppUtils.parseLongOrZero((String) tempRecords.get(1)) <= 60000L && AppUtils.parseLongOrZero((String) tempRecords.get(2)) <= 60000L && AppUtils.parseLongOrZero((String) tempRecords.get(3)) <= 60000L && AppUtils.parseLongOrZero((String) tempRecords.get(4)) <= 60000L) {
                        rankLevel = 2;
                    } else if (AppUtils.parseLongOrZero((String) tempRecords.get(0)) <= 75000L && AppUtils.parseLongOrZero((String) tempRecords.get(1)) <= 75000L && AppUtils.parseLongOrZero((String) tempRecords.get(2)) <= 75000L && AppUtils.parseLongOrZero((String) tempRecords.get(3)) <= 75000L && AppUtils.parseLongOrZero((String) tempRecords.get(4)) <= 75000L) {
                        rankLevel = 1;
                    } else {
                        rankLevel = 0;
                    }
                }

                // Tiers are tried from tightest to loosest. Each one counts back from the newest
                // time while the times stay within that tier, and the first tier with a run of two
                // or more wins. With 50000, 28000, 19000 and 18000 (newest last), the 20 s tier
                // counts 18000 and 19000, stops at 28000, and sets threshold 20 and length 2.
                if (tempRecords.size() >= 2) {
                    if (streakThreshold == 0) {
                        // A tier is skipped at once if the newest time is above it.
                        if (AppUtils.parseLongOrZero((String) tempRecords.get(tempRecords.size() - 1)) <= 20000L) {
                            streakLength = 0;
                            for (ind = tempRecords.size() - 1; ind >= 0; ind--) {
                                if (AppUtils.parseLongOrZero((String) tempRecords.get(ind)) <= 20000L) {
                                    streakLength++;
                                } else break;
                            }
                            if (streakLength >= 2)
                                streakThreshold = 20;
                        }
                    }
                    if (streakThreshold == 0) {
                        if (AppUtils.parseLongOrZero((String) tempRecords.get(tempRecords.size() - 1)) <= 30000L) {
                            streakLength = 0;
                            for (ind = tempRecords.size() - 1; ind >= 0; ind--) {
                                if (AppUtils.parseLongOrZero((String) tempRecords.get(ind)) <= 30000L) {
                                    streakLength++;
                                } else break;
                            }
                            if (streakLength >= 2)
                                streakThreshold = 30;
                        }
                    }
                    if (streakThreshold == 0) {
                        if (AppUtils.parseLongOrZero((String) tempRecords.get(tempRecords.size() - 1)) <= 45000L) {
                            streakLength = 0;
                            for (ind = tempRecords.size() - 1; ind >= 0; ind--) {
                                if (AppUtils.parseLongOrZero((String) tempRecords.get(ind)) <= 45000L) {
                                    streakLength++;
                                } else break;
                            }
                            if (streakLength >= 2)
                                streakThreshold = 45;
                        }
                    }
                    if (streakThreshold == 0) {
                        if (AppUtils.parseLongOrZero((String) tempRecords.get(tempRecords.size() - 1)) <= 60000L) {
                            streakLength = 0;
                            for (ind = tempRecords.size() - 1; ind >= 0; ind--) {
                                if (AppUtils.parseLongOrZero((String) tempRecords.get(ind)) <= 60000L) {
                                    streakLength++;
                                } else break;
                            }
                            if (streakLength >= 2)
                                streakThreshold = 60;
                        }
                    }
                    if (streakThreshold == 0) {
                        if (AppUtils.parseLongOrZero((String) tempRecords.get(tempRecords.size() - 1)) <= 75000L) {
                            streakLength = 0;
                            for (ind = tempRecords.size() - 1; ind >= 0; ind--) {
                                if (AppUtils.parseLongOrZero((String) tempRecords.get(ind)) <= 75000L) {
                                    streakLength++;
                                } else break;
                            }
                            if (streakLength >= 2)
                                streakThreshold = 75;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears playing and interrupts whichever worker threads are running. Interrupting only
     * signals a thread; how it stops depends on its runnable.
     */
    static void stopThreads(GameFragment fragment) {
        fragment.playing = false;
        if(fragment.gameThread != null && fragment.gameThread.isAlive()) {
            fragment.gameThread.interrupt();
        }
        if(fragment.clockThread != null && fragment.clockThread.isAlive()) {
            fragment.clockThread.interrupt();
        }
    }

    /**
     * Refills the board for question type 1 (1 to 25) or type 2 (baseNumbers), then shuffles it
     * and makes every tile visible again. For any other type, the current values are shuffled in
     * place.
     */
    private void shuffleBoard(int questionType) {
        if(questionType == 1) {
            for(int ind = 0; ind < 25; ind++) {
                tileValues[ind] = ind + 1;
            }
        }
        else if(questionType == 2) {
            for(int ind = 0; ind < 25; ind++) {
                tileValues[ind] = baseNumbers[ind];
            }
        }
        // Does 200 random pair swaps. nextInt(10000) % 25 hits every index equally often because
        // 10000 is a multiple of 25. A swap that picks the same index twice leaves the board
        // unchanged for that step.
        for(int ind = 0; ind < 200; ind++) {
            int firstInd = new Random().nextInt(10000) % 25;
            int secondInd = new Random().nextInt(10000) % 25;
            int temp = tileValues[secondInd];
            tileValues[secondInd] = tileValues[firstInd];
            tileValues[firstInd] = temp;
        }
        // Visibility must be restored here because laps 1 and 2 hide tiles as they are answered.
        answerButtonAa.setVisibility(Button.VISIBLE);
        answerButtonAb.setVisibility(Button.VISIBLE);
        answerButtonAc.setVisibility(Button.VISIBLE);
        answerButtonAd.setVisibility(Button.VISIBLE);
        answerButtonAe.setVisibility(Button.VISIBLE);
        answerButtonBa.setVisibility(Button.VISIBLE);
        answerButtonBb.setVisibility(Button.VISIBLE);
        answerButtonBc.setVisibility(Button.VISIBLE);
        answerButtonBd.setVisibility(Button.VISIBLE);
        answerButtonBe.setVisibility(Button.VISIBLE);
        answerButtonCa.setVisibility(Button.VISIBLE);
        answerButtonCb.setVisibility(Button.VISIBLE);
        answerButtonCc.setVisibility(Button.VISIBLE);
        answerButtonCd.setVisibility(Button.VISIBLE);
        answerButtonCe.setVisibility(Button.VISIBLE);
        answerButtonDa.setVisibility(Button.VISIBLE);
        answerButtonDb.setVisibility(Button.VISIBLE);
        answerButtonDc.setVisibility(Button.VISIBLE);
        answerButtonDd.setVisibility(Button.VISIBLE);
        answerButtonDe.setVisibility(Button.VISIBLE);
        answerButtonEa.setVisibility(Button.VISIBLE);
        answerButtonEb.setVisibility(Button.VISIBLE);
        answerButtonEc.setVisibility(Button.VISIBLE);
        answerButtonEd.setVisibility(Button.VISIBLE);
        answerButtonEe.setVisibility(Button.VISIBLE);

    }

    /**
     * Shows an interstitial ad when at least 60 seconds have passed since the last recorded show
     * and ads are enabled. The show time is saved before the ad is shown. Any exception while
     * reading the stored time skips the ad.
     */
    static void showFullAd(GameFragment fragment) {
        AdManager adManager = ((ActivityCLP) fragment.context).adManager;
        boolean adDue = false;
        try {
            if (AppUtils.isBlank("CalympicFullAD")) {
                adDue = true;
            } else if (Calendar.getInstance().getTimeInMillis() - adManager.prefs.getLong("CalympicFullAD", 0L) >= 60000L) {
                adDue = true;
            }
        } catch (Exception e) {
            return;
        }
        if (adDue && adManager.adEnabled) {
            AdManager.saveShowTime(adManager.context, "CalympicFullAD");
            adManager.showInterstitial();
        }
    }

    /**
     * Switches from the ready screen to the first question and starts gameThread. The started flag
     * makes repeat calls do nothing. lapAView gets 0x8D8D8D with zero alpha, so it stays invisible
     * until updateLap fades it in.
     */
    static void startGame(GameFragment fragment) {
        if (!fragment.started) {
            fragment.playing = true;
            fragment.gameOver = false;
            fragment.readyView.setVisibility(View.GONE);
            fragment.questionView.setVisibility(View.VISIBLE);
            fragment.lapReadyView.setText("GO!");
            fragment.lapAView.setTextColor(0x8D8D8D);
            fragment.updateQuestionNumbers();
            fragment.showCurrentQuestion();
            fragment.updateAnswerLabels();
            // Both old threads are interrupted, including the countdown clockThread, but only
            // gameThread is started again.
            if (fragment.gameThread != null && fragment.gameThread.isAlive()) {
                fragment.gameThread.interrupt();
            }
            if (fragment.clockThread != null && fragment.clockThread.isAlive()) {
                fragment.clockThread.interrupt();
            }
            fragment.started = true;
            fragment.gameThread = new Thread(fragment.gameRunnable);
            fragment.gameThread.start();
        }
    }

    /**
     * Static wrapper that turns input back on through setAnswersEnabled(true).
     */
    static void enableAnswers(GameFragment fragment) {
        fragment.setAnswersEnabled(true);
    }

    /**
     * Fills questions with 24 Puzzles in play order. Laps 1 and 2 each take the first 8 values of
     * a shuffled copy of their board set, so their answers are distinct and each matches exactly
     * one tile. Lap 3 gets four type-1 and then four type-2 Puzzles built with 0, matching the
     * board types handleAnswer sets for questions 17-20 and 21-24.
     */
    private void buildQuestions() {
        int[] numbers = new int[25];
        for(int ind = 0; ind < 25; ind++) {
            numbers[ind] = ind + 1;
        }
        // Uses the same 200-swap shuffle as shuffleBoard.
        for(int ind = 0; ind < 200; ind++) {
            int firstInd = new Random().nextInt(10000) % 25;
            int secondInd = new Random().nextInt(10000) % 25;
            int temp = numbers[secondInd];
            numbers[secondInd] = numbers[firstInd];
            numbers[firstInd] = temp;
        }
        for(int ind = 0; ind < 8; ind++) {
            // Only the first eight shuffled values are used, so no answer repeats within a lap.
            questions.add(new Puzzle(this, 1, numbers[ind]));
        }
        for(int ind = 0; ind < 25; ind++) {
            numbers[ind] = baseNumbers[ind];
        }
        for(int ind = 0; ind < 200; ind++) {
            int firstInd = new Random().nextInt(10000) % 25;
            int secondInd = new Random().nextInt(10000) % 25;
            int temp = numbers[secondInd];
            numbers[secondInd] = numbers[firstInd];
            numbers[firstInd] = temp;
        }
        for(int ind = 0; ind < 8; ind++) {
            questions.add(new Puzzle(this, 2, numbers[ind]));
        }
        for(int ind = 0; ind < 4; ind++) {
            questions.add(new Puzzle(this, 1, 0));
        }
        for(int ind = 0; ind < 4; ind++) {
            questions.add(new Puzzle(this, 2, 0));
        }
    }

    /**
     * Labels the eight question slots for the current lap and darkens the slots up to the current
     * question. At question 11 on lap 2, 11 % 8 = 3, so slots 9, 10 and 11 are dark. Question 16
     * gives 0, which is mapped to 8, so all eight are dark. When not playing, iq is -1 and every
     * slot stays light.
     */
    final void updateQuestionNumbers() {
        int iq = (playing ? questionIndex % 8 : -1);
        if(iq == 0) iq = 8;
        quenumAView.setText(Integer.toString((pageNumber - 1) * 8 + 1));
        quenumAView.setTextColor((iq > 0 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumBView.setText(Integer.toString((pageNumber - 1) * 8 + 2));
        quenumBView.setTextColor((iq >= 2 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumCView.setText(Integer.toString((pageNumber - 1) * 8 + 3));
        quenumCView.setTextColor((iq >= 3 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumDView.setText(Integer.toString((pageNumber - 1) * 8 + 4));
        quenumDView.setTextColor((iq >= 4 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumEView.setText(Integer.toString((pageNumber - 1) * 8 + 5));
        quenumEView.setTextColor((iq >= 5 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumFView.setText(Integer.toString((pageNumber - 1) * 8 + 6));
        quenumFView.setTextColor((iq >= 6 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumGView.setText(Integer.toString((pageNumber - 1) * 8 + 7));
        quenumGView.setTextColor((iq >= 7 ? 0xFF8D8D8D : 0xFFE0E0E0));
        quenumHView.setText(Integer.toString((pageNumber - 1) * 8 + 8));
        quenumHView.setTextColor((iq >= 8 ? 0xFF8D8D8D : 0xFFE0E0E0));
    }

    /**
     * Needs questionIndex between 1 and 24. Callers skip this once the game reaches lap 4.
     */
    final void showCurrentQuestion() {
        questionView.setText(((Puzzle)questions.get(questionIndex - 1)).expression);
    }

    /**
     * Writes tileValues onto the buttons in row-major order, then reapplies the color for the
     * current playing state. Labels are refreshed both before play and during it.
     */
    final void updateAnswerLabels() {
        answerButtonAa.setText(Integer.toString(tileValues[0]));
        answerButtonAb.setText(Integer.toString(tileValues[1]));
        answerButtonAc.setText(Integer.toString(tileValues[2]));
        answerButtonAd.setText(Integer.toString(tileValues[3]));
        answerButtonAe.setText(Integer.toString(tileValues[4]));
        answerButtonBa.setText(Integer.toString(tileValues[5]));
        answerButtonBb.setText(Integer.toString(tileValues[6]));
        answerButtonBc.setText(Integer.toString(tileValues[7]));
        answerButtonBd.setText(Integer.toString(tileValues[8]));
        answerButtonBe.setText(Integer.toString(tileValues[9]));
        answerButtonCa.setText(Integer.toString(tileValues[10]));
        answerButtonCb.setText(Integer.toString(tileValues[11]));
        answerButtonCc.setText(Integer.toString(tileValues[12]));
        answerButtonCd.setText(Integer.toString(tileValues[13]));
        answerButtonCe.setText(Integer.toString(tileValues[14]));
        answerButtonDa.setText(Integer.toString(tileValues[15]));
        answerButtonDb.setText(Integer.toString(tileValues[16]));
        answerButtonDc.setText(Integer.toString(tileValues[17]));
        answerButtonDd.setText(Integer.toString(tileValues[18]));
        answerButtonDe.setText(Integer.toString(tileValues[19]));
        answerButtonEa.setText(Integer.toString(tileValues[20]));
        answerButtonEb.setText(Integer.toString(tileValues[21]));
        answerButtonEc.setText(Integer.toString(tileValues[22]));
        answerButtonEd.setText(Integer.toString(tileValues[23]));
        answerButtonEe.setText(Integer.toString(tileValues[24]));
        setAnswersEnabled(playing);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    /**
     * Shows a confirm dialog only while playing or after the game has ended. During the countdown
     * or the wrong-answer lock, playing is false and the game isn't over, so nothing is shown. OK
     * runs EndGameCallback with the dialog.
     */
    public final void showBackConfirm() {
        if (playing | gameOver) {
            final CvaDialogFragment dialog = CvaDialogFragment.newInstance(context);
            dialog.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(context.getResources().getString(gameOver ?
                        R.string.gam_rmm :
                        R.string.gam_ret))
                .setPositiveButton(context.getResources().getString(android.R.string.ok),
                        new EndGameCallback(this, dialog))
                .setNegativeButton(context.getResources().getString(android.R.string.cancel),
                        null)
                .show(((ActivityCLP) context).getSupportFragmentManager(), "GameBackButton");
        }
    }

    /**
     * Marks the game as ended. For a positive result it swaps the button row for the history
     * panel. result is the number printed in the total-wins text; when it is 1, the singular is
     * made by replacing "games" with "game". A result of -1 also raises backRequested, and 0 or
     * other negatives only set gameOver.
     */
    public final void showResult(int result) {

        gameOver = true;
        if(result > 0) {
            buttonLayout.setVisibility(LinearLayout.GONE);
            historyLayout.setVisibility(LinearLayout.VISIBLE);

            if(result == 1) {
                historyTotalWinView.setText(context.getString(R.string.gam_ttw)
                        .replace("games","game")
                        .replace("%d", Integer.toString(result)));
            } else {
                historyTotalWinView.setText(context.getString(R.string.gam_ttw)
                        .replace("%d", Integer.toString(result)));
            }

            historyWinDaysView.setText(context.getString(R.string.gam_ctd)
                    .replace("%d", Integer.toString(consecutiveDays)));
            // The streak line appears only when updateRecords found a tier. It shows streakLength
            // games and streakThreshold in seconds.
            if(streakThreshold == 0) {
                historyWinInARowView.setVisibility(TextView.GONE);
            } else {
                historyWinInARowView.setVisibility(TextView.VISIBLE);
                historyWinInARowView.setText(context.getString(R.string.gam_twi)
                        .replace("[count]", Integer.toString(streakLength))
                        .replace("[second]", Integer.toString(streakThreshold)));
            }
            GameServices.getInstance(context).connectAchievements();

        } else if(result == -1) {
            backRequested = true;
        }
    }

    /**
     * context serves views, preferences and services throughout, and is cast to ActivityCLP
     * elsewhere, so the host must be that activity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Position 0 returns the session key. Position n returns the key of question n, counted from
     * 1.
     */
    public final String getItemKey(int pos) {
        return (pos == 0 ? sessionKey : ((Puzzle) questions.get(pos - 1)).text1);
    }

    /**
     * Position 0 returns the encrypted start time. Position n returns the encrypted answer time of
     * question n.
     */
    public final String getItemTime(int pos) {
        return (pos == 0 ? startTimeToken : ((Puzzle) questions.get(pos - 1)).text2);
    }

    /**
     * Sets up a fresh game: a new session key, a start time three seconds ahead, and every view
     * looked up from the activity with its listener attached. Then come the questions, the
     * records, the board and the countdown. Order matters: tileValues and questions must exist
     * before buildQuestions, shuffleBoard and updateAnswerLabels, and questionIndex and pageNumber
     * before updateQuestionNumbers.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        sessionKey = CryptoUtil.generateKey();
        // Timing starts three seconds after setup, and lap and total times count from this point.
        startTimeToken = CryptoUtil.encrypt(Long.toString(Calendar.getInstance().getTimeInMillis() + 3000L), sessionKey);
        playing = false;
        ready = false;
        backRequested = false;
        quenumLayout = ((LinearLayout) ((ActivityCLP)context).findViewById(R.id.game_quenum_lay));
        quenumLayout.setVisibility(LinearLayout.VISIBLE);
        ingLayout = ((LinearLayout) ((ActivityCLP)context).findViewById(R.id.game_ing_lay));
        ingLayout.setVisibility(LinearLayout.VISIBLE);
        clearLayout = ((LinearLayout) ((ActivityCLP)context).findViewById(R.id.game_clear_lay));
        clearLayout.setVisibility(LinearLayout.GONE);
        buttonLayout = ((LinearLayout) ((ActivityCLP)context).findViewById(R.id.game_button_lay));
        buttonLayout.setVisibility(LinearLayout.VISIBLE);
        historyLayout = ((LinearLayout) ((ActivityCLP)context).findViewById(R.id.game_history_lay));
        historyLayout.setVisibility(LinearLayout.GONE);
        lapAView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_lap_a));
        lapAView.setTextColor(0xFFE0E0E0);
        lapAView.setText("LAP 1");
        lapBView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_lap_b));
        lapBView.setTextColor(0xFFE0E0E0);
        lapBView.setText("LAP 2");
        lapCView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_lap_c));
        lapCView.setTextColor(0xFFE0E0E0);
        lapCView.setText("LAP 3");
        quenumAView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_a));
        quenumBView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_b));
        quenumCView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_c));
        quenumDView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_d));
        quenumEView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_e));
        quenumFView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_f));
        quenumGView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_g));
        quenumHView = ((TextView) ((ActivityCLP)context).findViewById(R.id.game_quenum_h));
        readyView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_ready));
        lapReadyView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_lap_ready));
        lapReadyView.setTextColor(0xFF8D8D8D);
        questionView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_question));
        questionView.setTextColor(0xFF8D8D8D);
        clearRecordView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_clear_record));
        historyTotalWinView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_history_totalwin));
        historyWinInARowView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_history_wininarow));
        historyWinDaysView = ((TextView)((ActivityCLP)context).findViewById(R.id.game_history_windays));
        saveRecordButton = ((Button)((ActivityCLP)context).findViewById(R.id.game_clear_saverecord));
        saveRecordButton.setOnClickListener(clickListener);
        leaderboardButton = ((Button)((ActivityCLP)context).findViewById(R.id.game_clear_leaderboard));
        leaderboardButton.setOnClickListener(clickListener);
        mainMenuButton = ((Button)((ActivityCLP)context).findViewById(R.id.game_clear_mainmenu));
        mainMenuButton.setOnClickListener(clickListener);
        answerButtonAa = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_aa));
        answerButtonAa.setOnTouchListener(touchListener);
        answerButtonAb = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ab));
        answerButtonAb.setOnTouchListener(touchListener);
        answerButtonAc = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ac));
        answerButtonAc.setOnTouchListener(touchListener);
        answerButtonAd = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ad));
        answerButtonAd.setOnTouchListener(touchListener);
        answerButtonAe = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ae));
        answerButtonAe.setOnTouchListener(touchListener);
        answerButtonBa = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ba));
        answerButtonBa.setOnTouchListener(touchListener);
        answerButtonBb = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_bb));
        answerButtonBb.setOnTouchListener(touchListener);
        answerButtonBc = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_bc));
        answerButtonBc.setOnTouchListener(touchListener);
        answerButtonBd = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_bd));
        answerButtonBd.setOnTouchListener(touchListener);
        answerButtonBe = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_be));
        answerButtonBe.setOnTouchListener(touchListener);
        answerButtonCa = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ca));
        answerButtonCa.setOnTouchListener(touchListener);
        answerButtonCb = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_cb));
        answerButtonCb.setOnTouchListener(touchListener);
        answerButtonCc = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_cc));
        answerButtonCc.setOnTouchListener(touchListener);
        answerButtonCd = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_cd));
        answerButtonCd.setOnTouchListener(touchListener);
        answerButtonCe = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ce));
        answerButtonCe.setOnTouchListener(touchListener);
        answerButtonDa = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_da));
        answerButtonDa.setOnTouchListener(touchListener);
        answerButtonDb = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_db));
        answerButtonDb.setOnTouchListener(touchListener);
        answerButtonDc = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_dc));
        answerButtonDc.setOnTouchListener(touchListener);
        answerButtonDd = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_dd));
        answerButtonDd.setOnTouchListener(touchListener);
        answerButtonDe = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_de));
        answerButtonDe.setOnTouchListener(touchListener);
        answerButtonEa = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ea));
        answerButtonEa.setOnTouchListener(touchListener);
        answerButtonEb = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_eb));
        answerButtonEb.setOnTouchListener(touchListener);
        answerButtonEc = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ec));
        answerButtonEc.setOnTouchListener(touchListener);
        answerButtonEd = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ed));
        answerButtonEd.setOnTouchListener(touchListener);
        answerButtonEe = ((Button)((ActivityCLP)context).findViewById(R.id.game_answer_ee));
        answerButtonEe.setOnTouchListener(touchListener);
        // The list is created fresh at each setup, so buildQuestions appends to an empty list and
        // indices 0-23 hold exactly this game's questions.
        questions = new ArrayList<>();
        questions.clear();
        tileValues = new int[25];
        questionIndex = 1;
        pageNumber = 1;
        clearedFlag = false;
        started = false;
        buildQuestions();
        // Raises the history flag for this game, or drops the old history if the flag was left
        // raised (see updateRecords).
        updateRecords(true);
        updateQuestionNumbers();
        // Lap 1's board holds 1 to 25. The labels follow in the light, not-playing color.
        shuffleBoard(1);
        updateAnswerLabels();
        readyView.setVisibility(TextView.VISIBLE);
        questionView.setVisibility(TextView.GONE);
        // Any thread left from an earlier run is interrupted before the new countdown thread
        // starts.
        if(gameThread != null) {
            if (gameThread.isAlive()) gameThread.interrupt();
        }
        if(clockThread != null) {
            if (clockThread.isAlive()) clockThread.interrupt();
        }
        // This is the only thread started here; gameThread waits for startGame.
        clockThread = new Thread(clockRunnable);
        clockThread.start();
        // Ads are loaded only when no interstitial is ready yet.
        if(!((ActivityCLP)context).adManager.isInterstitialReady()) {
            ((ActivityCLP) context).adManager.loadAds();
        }
    }

    /**
     * Checks that the start time and all 24 answer times decode to nonzero values in strictly
     * increasing order. It returns false if the session key, the start token or question 24's time
     * is blank, or if the start decodes to 0. It also returns false at the first time that is 0 or
     * not later than the one before. For a start of 1000 and answers 2500 then 2500, the second
     * 2500 fails.
     */
    public final boolean isTimesOrdered() {
        // The start time is decoded before the blank checks, and a value of 0 is rejected below.
        long st = AppUtils.parseLongOrZero(CryptoUtil.decrypt(startTimeToken, sessionKey));
        long t;
        if( AppUtils.isBlank(sessionKey) ||
            AppUtils.isBlank(((Puzzle)questions.get(23)).text2) ||
            AppUtils.isBlank(startTimeToken) ||
            st == 0)
            return false;
        // Each time must exceed the previous one, so one missing or out-of-order time fails the
        // whole check.
        for(int ind = 0; ind < 24; ind++) {
            t = AppUtils.parseLongOrZero(CryptoUtil.decrypt(((Puzzle)questions.get(ind)).text2, ((Puzzle) questions.get(ind)).text1));
            if(st < t && t != 0) {
                st = t;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Interrupts any running worker thread before the view is torn down.
     */
    @Override
    public final void onDestroyView() {
        if(gameThread != null) {
            if (gameThread.isAlive()) gameThread.interrupt();
        }
        if(clockThread != null) {
            if (clockThread.isAlive()) clockThread.interrupt();
        }
        super.onDestroyView();
    }

    /**
     * Values outside 1 to 200 are reported as 0; for example, an unset field and a count read as
     * 250 both give 0.
     */
    public final int getConsecutiveDays() {
        return (consecutiveDays > 0 && consecutiveDays <= 200 ? consecutiveDays : 0);
    }
}
