/*
 * Shows one Google Play Games leaderboard, chosen by the LeaderboardMode extra, in pages of 25
 * rows over a chosen time span, with the player's own row above the list. onCreate binds the
 * views, hides the content, builds a GoogleApiClient with a connect listener and a failure
 * listener, and connects it; a sign-in resolved with RESULT_OK connects again. The static helpers
 * give the listener classes access to this activity: they start the first-page or next-page
 * request, set or clear the loading and suppressReload flags, and refresh the list or the player
 * row.
 */
package com.braleria.calympic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

/**
 * One board (mode 0 records, 1 most wins) over a time span, 25 rows a page, with the player's own
 * rank on top.
 */
public final class ActivityLeaderboard extends FragmentActivity {

    /**
     * 0 picks the records board and its gam_sst score format; any other value picks most wins with
     * a plain "%d".
     */
    int mode;
    /**
     * Index into lea_periods for the period label and also the time-span argument of the
     * first-page request; it starts at 2, so the third label shows first.
     */
    int timeSpan = 2;
    /**
     * Rows shown through ScoreRowAdapter; updateList wraps this same list in a new adapter, while
     * showNewRows only notifies the adapter already set.
     */
    ArrayList entries = new ArrayList();
    /**
     * Handed to the next-page request, which asks for 25 more rows after it.
     */
    com.google.android.gms.games.a.f scoreBuffer;
    /**
     * loading is set before each request and cleared only by endLoading; suppressReload is set by
     * markLoaded and is never cleared in this class.
     */
    boolean reachedEnd, loading, suppressReload;
    GoogleApiClient apiClient;
    ProgressDialog loadingDialog;
    long playerRank;
    TextView playerRankView, playerNameView, playerScoreView;
    private TextView periodView;
    private ListView listView;
    private View contentLayout, playerLayout;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        mode = getIntent().getIntExtra("LeaderboardMode", 0);
        View.OnClickListener clickListener = new LeaderboardTitleClickListener(this);
        TextView titleButton = (TextView) findViewById(R.id.activity_leaderboard_btn_title);
        titleButton.setText(mode == 0 ? R.string.lea_records : R.string.lea_mostwins);
        titleButton.setOnClickListener(clickListener);
        periodView = (TextView) findViewById(R.id.activity_leaderboard_txt_period);
        periodView.setOnClickListener(clickListener);
        playerLayout = findViewById(R.id.activity_leaderboard_lay_player);
        playerRankView = (TextView) findViewById(R.id.activity_leaderboard_txt_myrank);
        playerNameView = (TextView) findViewById(R.id.activity_leaderboard_txt_myname);
        playerScoreView = (TextView) findViewById(R.id.activity_leaderboard_txt_myscore);
        contentLayout = findViewById(R.id.activity_leaderboard_lay_content);
        listView = (ListView) findViewById(R.id.activity_leaderboard_list);
        listView.setOnScrollListener(new LeaderboardScrollListener(this));
        loadingDialog = new ProgressDialog(this);
        showContent(false);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API, Games.GamesOptions.builder().build()).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(new LeaderboardConnectionListener(this))
                .addOnConnectionFailedListener(new LeaderboardConnectionFailedListener(this))
                .build();
        // Connecting comes last, after every view and listener above is in place, because the
        // listeners are built on this activity.
        apiClient.b();
    }

    /**
     * A resolved sign-in (request code 1 or 2, as LeaderboardConnectionFailedListener asks)
     * connects again.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled sign-in, leaves the client unconnected.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) apiClient.b();
    }

    final void showContent(boolean shown) {
        // INVISIBLE, unlike GONE, keeps the content's layout space.
        contentLayout.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    final void updateList() {
        listView.setAdapter(new ScoreRowAdapter(this, this, entries));
    }

    /** Opens the menu of time spans. */
    static void openPeriodMenu(ActivityLeaderboard leaderboard) {
        new ChoiceMenu(leaderboard, leaderboard.periodView, leaderboard.getResources().getTextArray(R.array.lea_periods),
                new LeaderboardPeriodNavigator(leaderboard)).popupMenu.show();
    }

    /** Loads the next page. */
    static void loadNextPage(ActivityLeaderboard leaderboard) {
        leaderboard.loading = true;
        leaderboard.loadingDialog.show();
        com.google.android.gms.games.c.j.a(leaderboard.apiClient, leaderboard.scoreBuffer, 25)
                .a(new NextPageLoadCallback(leaderboard));
    }

    /** Loads the first page of the board in the current time span. */
    static void loadFirstPage(ActivityLeaderboard leaderboard) {
        leaderboard.loading = true;
        leaderboard.loadingDialog.show();
        // The label is indexed by timeSpan, so timeSpan must lie within the lea_periods array;
        // with 2 it shows the third entry.
        leaderboard.periodView.setText(leaderboard.getResources().getTextArray(R.array.lea_periods)[leaderboard.timeSpan]);
        int board = leaderboard.mode == 0 ? R.string.leaderboard_records : R.string.leaderboard_most_wins;
        // The callback gets the board's resource id and a score format: the gam_sst string for
        // records, "%d" for most wins.
        com.google.android.gms.games.c.j.a(leaderboard.apiClient, leaderboard.getString(board), leaderboard.timeSpan, 25)
                .a(new FirstPageLoadCallback(leaderboard, board, leaderboard.mode == 0 ? leaderboard.getString(R.string.gam_sst) : "%d"));
    }

    /** A load has ended. */
    static void endLoading(ActivityLeaderboard leaderboard) {
        leaderboard.loading = false;
    }

    /** The player's own row shows only when the player has a rank. */
    static void showPlayerRow(ActivityLeaderboard leaderboard) {
        leaderboard.playerLayout.setVisibility(leaderboard.playerRank > 0 ? View.VISIBLE : View.GONE);
    }

    /** Once loaded, a new connect does not load again. */
    static void markLoaded(ActivityLeaderboard leaderboard) {
        leaderboard.suppressReload = true;
    }

    /** Shows the rows a next page added. */
    static void showNewRows(ActivityLeaderboard leaderboard) {
        ((ScoreRowAdapter) leaderboard.listView.getAdapter()).notifyDataSetChanged();
    }
}
