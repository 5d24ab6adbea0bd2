/*
 * When the UI client connects, it starts the intent from Games.Achievements.a over that client,
 * using the ActivityCLP context and request code 3. A suspension does nothing.
 */
package com.braleria.calympic;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.games.Games;

final class AchievementsScreenListener implements ConnectionCallbacks
{
    final GameServices owner;
    
    AchievementsScreenListener(GameServices owner)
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
        ((ActivityCLP) owner.context).startActivityForResult(
                Games.Achievements.a(owner.uiClient), 3);
    }
}
