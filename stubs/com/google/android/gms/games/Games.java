// Stand-in for the play games service: nothing is signed in or sent anywhere. It keeps unlocks,
// steps and submitted scores in memory for the running app, and loads answer from what it kept.
// The player is one name; only a test's own call switches it or makes the next connect fail.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();

    /** A score as it was kept. */
    public static final class KeptScore {
        public final String board, player;
        public final long value, keptAt;

        public KeptScore(String board, String player, long value, long keptAt) {
            this.board = board;
            this.player = player;
            this.value = value;
            this.keptAt = keptAt;
        }
    }

    static String player = "Player";
    static ConnectionResult connectFailure;
    static final Map<String, Integer> steps = new HashMap<>();
    public static final List<KeptScore> scores = new ArrayList<>();

    /** For tests: the player that signs in from now on. */
    public static void setPlayer(String name) {
        player = name;
    }

    /** For tests: a new service, with nothing kept and the default player. */
    public static void reset() {
        player = "Player";
        connectFailure = null;
        steps.clear();
        scores.clear();
    }

    /** For tests: the next connect fails with this result. */
    public static void failNextConnect(ConnectionResult result) {
        connectFailure = result;
    }

    /** For tests: what this player has unlocked (1) or counted, by achievement id. */
    public static Integer getSteps(String achievementId) {
        return steps.get(player + "/" + achievementId);
    }

    public static String getPlayer() {
        return player;
    }

    public static ConnectionResult takeConnectFailure() {
        ConnectionResult failure = connectFailure;
        connectFailure = null;
        return failure;
    }

    public static final class GamesOptions {
        public static GamesOptions builder() {
            return new GamesOptions();
        }

        public Object build() {
            return this;
        }
    }

    public static final class Achievements {
        /** Unlock. */
        public static void a(GoogleApiClient client, String id) {
            steps.merge(player + "/" + id, 1, Math::max);
        }

        /** Set the steps of an incremental achievement. */
        public static void a(GoogleApiClient client, String id, int count) {
            steps.merge(player + "/" + id, count, Math::max);
        }

        /** The intent of the achievements screen. */
        public static Intent a(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        /** Load every achievement the game defines (its achievement_* strings), with the steps kept. */
        public static PendingResult b(GoogleApiClient client) {
            Context context = client.context;
            List<Achievement> list = new ArrayList<>();
            try {
                for (Field field : Class.forName(context.getPackageName() + ".R$string").getFields()) {
                    if (field.getName().startsWith("achievement_")) {
                        String id = context.getString(field.getInt(null));
                        list.add(new Achievement(id, steps.getOrDefault(player + "/" + id, 0)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            AchievementBuffer buffer = new AchievementBuffer(list);
            return new PendingResult(new LoadAchievementsResult() {
                public Status b() { return new Status(0); }
                public AchievementBuffer c() { return buffer; }
            });
        }
    }

    public static final class Leaderboards {
        /** Submit a score. */
        public static void a(GoogleApiClient client, String board, long score) {
            scores.add(new KeptScore(board, player, score, System.currentTimeMillis()));
        }
    }
}
