/*
 * Runs when the achievements client connects. If the fragment reports its times in order, it
 * derives a total time and three lap times from four decrypted item times. It compares those, plus
 * the fragment's rank level and consecutive-day count, against fixed thresholds. For each
 * threshold met, it calls Games.Achievements.a with the achievements client and that achievement's
 * string. It ends by setting the fragment's clearedFlag, which ScoresConnectedListener checks
 * before calling connectAchievements.
 */
package com.braleria.calympic;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.games.Games;

final class AchievementUnlocker implements ConnectionCallbacks
{
    /**
     * The context must be an ActivityCLP holding a fragment tagged GameFragment, and the
     * achievementsClient is the client passed to every call below.
     */
    final GameServices owner;
    
    AchievementUnlocker(GameServices owner)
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
        // Each value is parseLongOrZero of the decrypted time at index 0, 8, 16 or 24. Each lap is
        // the difference of two neighbouring indexes, and TOTAL spans 0 to 24, so TOTAL equals
        // LAP1 + LAP2 + LAP3.
        long LAP1;
        long LAP2;
        long LAP3;
        long TOTAL;
        
        GameFragment fragment = (GameFragment) ((ActivityCLP) owner.context).getSupportFragmentManager()
                .findFragmentByTag("GameFragment");
        
        // When the times are out of order, nothing is computed or called, but clearedFlag is still
        // set at the end.
        if(fragment.isTimesOrdered())
        {
            // Example: item 0 at 1000, 8 at 19000, 16 at 37000 and 24 at 55000 gives LAP1 = LAP2 =
            // LAP3 = 18000 and TOTAL = 54000.
            TOTAL = AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(24), fragment.getItemKey(24)))
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(0), fragment.getItemKey(0)));
            LAP1 = AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(8), fragment.getItemKey(8)))
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(0), fragment.getItemKey(0)));
            LAP2 = AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(16), fragment.getItemKey(16)))
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(8), fragment.getItemKey(8)));
            LAP3 = AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(24), fragment.getItemKey(24)))
                    - AppUtils.parseLongOrZero(CryptoUtil.decrypt(fragment.getItemTime(16), fragment.getItemKey(16)));
            
            // This call has no threshold, so it is made on every ordered pass.
            Games.Achievements.a(owner.achievementsClient,
                    owner.context.getString(R.string.achievement_newbie));
            
            // The total thresholds are nested and inclusive, so a low TOTAL meets every looser one
            // too. TOTAL 54000 passes 75000 and 60000 but fails 45000, giving trainee and amateur
            // on top of newbie.
            if(TOTAL <= 75000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_trainee));
            }
            
            if(TOTAL <= 60000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_amateur));
            }
            
            if(TOTAL <= 45000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_professionals));
            }
            
            if(TOTAL <= 30000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_medalist));
            }
            
            if(TOTAL <= 20000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_champion));
            }
            
            // A lap club needs all three laps at or under its bound, so the slowest lap decides.
            // Laps of 18000 each pass 25000 and 20000 but fail 15000.
            if(LAP1 <= 25000 && LAP2 <= 25000 && LAP3 <= 25000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_252525_club));
            }
            
            if(LAP1 <= 20000 && LAP2 <= 20000 && LAP3 <= 20000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_202020_club));
            }
            
            if(LAP1 <= 15000 && LAP2 <= 15000 && LAP3 <= 15000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_151515_club));
            }
            
            if(LAP1 <= 10000 && LAP2 <= 10000 && LAP3 <= 10000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_101010_club));
            }
            
            if(LAP1 <= 7000 && LAP2 <= 7000 && LAP3 <= 7000)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_777_club));
            }
            
            // Rank 3 meets the checks for 3, 2 and above 0, so star_player, rising_star and
            // promising_trainee are all requested. Rank 0 or less meets none.
            if(fragment.rankLevel >= 5)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_legend));
            }
            
            if(fragment.rankLevel >= 4)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_mvp));
            }
            
            if(fragment.rankLevel >= 3)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_star_player));
            }
            
            if(fragment.rankLevel >= 2)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_rising_star));
            }
            
            if(fragment.rankLevel > 0)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_promising_trainee));
            }
            
            // With 30 or more days both checks pass; with 10 to 29 days only the second passes.
            if(fragment.getConsecutiveDays() >= 30)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_steady_hero));
            }
            
            if(fragment.getConsecutiveDays() >= 10)
            {
                Games.Achievements.a(owner.achievementsClient,
                        owner.context.getString(R.string.achievement_steady_person));
            }
        }
        
        fragment.clearedFlag = true;
    }
}
