/*
 * Feeds leaderboard rows to a list. Each row view is reused when the list supplies one, or
 * otherwise inflated from listrow_leaderboard. It is then filled with the entry's rank, holder and
 * score. The score goes through the gam_sst format in leaderboard mode 0 and is shown as it is in
 * other modes.
 */
package com.braleria.calympic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class ScoreRowAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList entries;
    private int layoutResId;
    private LayoutInflater inflater;
    private TextView rankView;
    private TextView holderView;
    private TextView scoreView;
    final ActivityLeaderboard leaderboard;

    public ScoreRowAdapter(ActivityLeaderboard activityleaderboard, Context context1, ArrayList arraylist) {
        super(context1, R.layout.listrow_leaderboard, arraylist);
        leaderboard = activityleaderboard;
        context = context1;
        layoutResId = R.layout.listrow_leaderboard;
        entries = arraylist;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final android.view.View getView(int position, android.view.View view, ViewGroup viewgroup) {
        ScoreEntry entry = (ScoreEntry)entries.get(position);
        String scoreFormat = leaderboard.mode == 0 ? leaderboard.getResources().getString(R.string.gam_sst) : "%d";
        // A recycled view is filled in place, and with a null entry it keeps whatever it showed
        // before.
        if (view == null) {
            // With a null parent, the layout_ attributes on the row layout's root element are not
            // applied.
            view = inflater.inflate(layoutResId, null);
        }
        if (entry != null) {
            rankView = (TextView) view.findViewById(R.id.listrow_leaderboard_rank);
            holderView = (TextView) view.findViewById(R.id.listrow_leaderboard_holder);
            scoreView = (TextView) view.findViewById(R.id.listrow_leaderboard_score);
            rankView.setText(entry.rank);
            holderView.setText(entry.holder);
            scoreView.setText(scoreFormat.replace("%d", entry.score));
        }
        return view;
    }
}
