/*
 * On a scores connection with ordered times, it passes item 24's decrypted time minus item 0's to
 * Games.Leaderboards.a with the leaderboard_records string. It then shows a toast, calls
 * connectAchievements unless clearedFlag is set, and reveals the leaderboard button. It starts the
 * win-count load if backRequested is set. Unordered times leave everything untouched.
 */
package com.braleria.calympic;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.games.Games;

final class ScoresConnectedListener implements ConnectionCallbacks
{
    final GameServices owner;
    
    ScoresConnectedListener(GameServices owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onConnectionSuspended(int cause)
    {
    }

    @Override
    public final void onConnected(Bundle bundle)
    {
        GameFragment fragment = (GameFragment) ((ActivityCLP) owner.context).getSupportFragmentManager()
                .findFragmentByTag("GameFragment");
        
        if(fragment.isTimesOrdered())
        {
            Games.Leaderboards.a(owner.scoresClient, owner.context.getString(R.string.leaderboard_records),
                    AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(24), fragment.getItemKey(24)))
                      - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(0), fragment.getItemKey(0))));
            Toast.makeText(owner.context, R.string.gam_res, Toast.LENGTH_SHORT).show();
            
            if(!fragment.clearedFlag )
            {
                owner.connectAchievements();
            }
            
            fragment.leaderboardButton.setVisibility(View.VISIBLE);
            
            if(fragment.backRequested)
            {
                // The flag is cleared before connectAndLoad, so a later scores connection does not
                // start the load again unless backRequested is set anew.
                fragment.backRequested = false;
                GameServices.getInstance(fragment.context).connectAndLoad();
            }
        }
    }
}
