package com.braleria.calympic;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.games.Games;

/**
 * This is the connect path for the load client. It starts an asynchronous achievements load and
 * handles the result in WinCountLoadedListener.
 */
final class WinCountConnectedListener implements ConnectionCallbacks
{
    final GameServices owner;
    
    WinCountConnectedListener(GameServices owner)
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
        Games.Achievements.b(owner.loadClient).a(
                new WinCountLoadedListener(this));
    }
}
