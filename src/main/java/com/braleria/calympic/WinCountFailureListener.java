/*
 * A failed load-client connection shows -1 on the fragment tagged GameFragment.
 * WinCountLoadedListener shows the same value when its load fails or finds no match.
 */
package com.braleria.calympic;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

final class WinCountFailureListener implements OnConnectionFailedListener
{
    final GameServices owner;
    
    WinCountFailureListener(GameServices owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result)
    {    
        ((GameFragment) ((ActivityCLP) owner.context).getSupportFragmentManager()
                .findFragmentByTag("GameFragment")).showResult(-1);
    }
}
