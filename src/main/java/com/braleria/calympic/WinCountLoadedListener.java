/*
 * Handles the achievements loaded over the load client, showing -1 if r.b().a() is false. With
 * ordered times, it scans the buffer for the hall_of_fame achievement. It shows n() + 1 as the
 * count and passes that count to both Games.Achievements.a and Games.Leaderboards.a. No match
 * shows -1, and unordered times show nothing.
 */
package com.braleria.calympic;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;

final class WinCountLoadedListener implements ResultCallback
{
    final WinCountConnectedListener owner;
    
    WinCountLoadedListener(WinCountConnectedListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onResult(Result result)
    {
        LoadAchievementsResult r = (LoadAchievementsResult) result;
        GameFragment fragment = (GameFragment) ((ActivityCLP) owner.owner.context)
                .getSupportFragmentManager().findFragmentByTag("GameFragment");

        if(!r.b().a())
        {
            fragment.showResult(-1);
            return;
        }

        if(fragment.isTimesOrdered())
        {
            AchievementBuffer achievements = r.c();
            int tableRowNumber = achievements.b();
            
            for(int i = 0; i < tableRowNumber; i++)
            {
                Achievement achievement = achievements.get(i);
                
                if(achievement.b().equals(owner.owner.context.getString(R.string.achievement_hall_of_fame)))
                {
                    // Example: n() returning 4 gives count 5, which is shown and sent to both
                    // calls below. The return stops the scan at the first match.
                    int count = achievement.n() + 1;
                    fragment.showResult(count);
                    Games.Achievements.a(owner.owner.loadClient,
                            owner.owner.context.getString(R.string.achievement_hall_of_fame), count);
                    Games.Leaderboards.a(owner.owner.loadClient,
                            owner.owner.context.getString(R.string.leaderboard_most_wins), count);
                    return;
                }
            }
            
            // This is reached only when no row's b() equals the hall_of_fame string, including
            // when the buffer is empty.
            fragment.showResult(-1);
        }
    }
}
