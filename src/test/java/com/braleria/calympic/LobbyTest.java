/*
 * Launches the app and checks that each of the lobby's five buttons shows the label at the same
 * index, in order.
 */
package com.braleria.calympic;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    @Test
    public void launchShowsTheLobbyWithItsFiveButtons() {
        ActivityCLP activity = Host.startLobby();
        int[] ids = {R.id.lobby_startgame, R.id.lobby_ranking, R.id.lobby_achievement, R.id.lobby_shareapp, R.id.lobby_otherapps};
        String[] labels = {"Start game", "Ranking", "Achievements", "Share", "Other apps"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) activity.findViewById(ids[i])).getText().toString());
        }
    }
}
