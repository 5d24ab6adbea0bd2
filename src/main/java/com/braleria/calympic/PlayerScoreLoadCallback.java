/*
 * Finishes the load that FirstPageLoadCallback started. It ends loading and closes the dialog.
 * When b().g is 0, it sets playerRank and fills the player row from c() if c() is present with a
 * positive b(). It then shows the content, the player row and the list.
 */
package com.braleria.calympic;

final class PlayerScoreLoadCallback implements com.google.android.gms.common.api.x {

    final FirstPageLoadCallback parent;

    PlayerScoreLoadCallback(FirstPageLoadCallback firstpageloadcallback) {
        parent = firstpageloadcallback;
    }

    @Override
    public final void a(com.google.android.gms.common.api.w result) {
        com.google.android.gms.games.a.n data = (com.google.android.gms.games.a.n) result;
        ActivityLeaderboard.endLoading(parent.leaderboard);
        parent.leaderboard.loadingDialog.cancel();
        if (data.b().g == 0) {
            if (data.c() != null && data.c().b() > 0L) {
            	parent.leaderboard.playerRank = data.c().b();
            	parent.leaderboard.playerRankView.setText(Long.toString(parent.leaderboard.playerRank));
            	parent.leaderboard.playerNameView.setText(data.c().g());
            	// countFormat's "%d" is replaced by the text from d(), so the format must hold
            	// that placeholder.
            	parent.leaderboard.playerScoreView.setText(parent.countFormat.replace("%d", data.c().d()));
            } else {
            	// Here playerRank becomes 0 and the three player views are left untouched.
            	parent.leaderboard.playerRank = 0L;
            }
            parent.leaderboard.showContent(true);
            ActivityLeaderboard.showPlayerRow(parent.leaderboard);
            parent.leaderboard.updateList();
            ActivityLeaderboard.markLoaded(parent.leaderboard);
        }
    }
}
