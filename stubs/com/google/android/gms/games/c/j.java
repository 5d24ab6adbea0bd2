// Stand-in for the play games leaderboards: ranks what Games kept, as the service would for each
// board. The game's console makes its records board a time board (fastest first, shown as seconds
// with three decimals); every other board counts (most first, shown as a number). Time spans:
// 0 the last day, 1 the last week, 2 all time. Each player stands once, with the best score kept.
package com.google.android.gms.games.c;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.a.e;
import com.google.android.gms.games.a.f;
import com.google.android.gms.games.a.n;
import com.google.android.gms.games.a.o;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class j {
    private static final long DAY = 86400000L;

    /** Load the current player's score. */
    public static PendingResult a(GoogleApiClient client, String board, int timeSpan) {
        e mine = null;
        for (e row : rank(client.context, board, timeSpan)) {
            if (row.g().equals(Games.getPlayer())) mine = row;
        }
        return new PendingResult(new n(mine));
    }

    /** Load the top scores, a page of maxResults. */
    public static PendingResult a(GoogleApiClient client, String board, int timeSpan, int maxResults) {
        return page(client.context, board, timeSpan, maxResults);
    }

    /** Load the next page: the buffer's rows and maxResults more. */
    public static PendingResult a(GoogleApiClient client, f buffer, int maxResults) {
        return page(client.context, buffer.board, buffer.timeSpan, buffer.b() + maxResults);
    }

    private static PendingResult page(Context context, String board, int timeSpan, int count) {
        List<e> rows = rank(context, board, timeSpan);
        return new PendingResult(new o(new f(board, timeSpan, rows.subList(0, Math.min(count, rows.size())))));
    }

    private static List<e> rank(Context context, String board, int timeSpan) {
        boolean timeBoard = board.equals(context.getString(context.getResources()
                .getIdentifier("leaderboard_records", "string", context.getPackageName())));
        long since = timeSpan == 0 ? System.currentTimeMillis() - DAY
                : timeSpan == 1 ? System.currentTimeMillis() - 7 * DAY : Long.MIN_VALUE;
        Map<String, Long> best = new LinkedHashMap<>();
        for (Games.KeptScore score : Games.scores) {
            if (score.board.equals(board) && score.keptAt >= since) {
                best.merge(score.player, score.value, timeBoard ? Math::min : Math::max);
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(best.entrySet());
        sorted.sort((x, y) -> timeBoard ? Long.compare(x.getValue(), y.getValue()) : Long.compare(y.getValue(), x.getValue()));
        List<e> rows = new ArrayList<>();
        for (Map.Entry<String, Long> entry : sorted) {
            long value = entry.getValue();
            rows.add(new e(rows.size() + 1, entry.getKey(),
                    timeBoard ? value / 1000 + "." + String.format("%03d", value % 1000) : Long.toString(value)));
        }
        return rows;
    }
}
