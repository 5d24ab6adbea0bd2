/*
 * Handles a failed scores connection. When result.a() is false, it shows the dialog from e.a for
 * the status code. Otherwise it starts the result's resolution, falling back to the same dialog if
 * the send throws.
 */
package com.braleria.calympic;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

final class ScoresFailureListener implements OnConnectionFailedListener
{
    final GameServices owner;
    
    ScoresFailureListener(GameServices owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result)
    {
        int statusCode = result.c;
        if (!result.a())
        {
            com.google.android.gms.common.e.a(statusCode, (Activity) owner.context).show();
            return;
        } 
        
        try
        {
            // Request code 1 keeps this resolution apart from the UI failure path, which uses 3.
            result.startResolutionForResult((Activity) owner.context, 1);
        }
        catch (IntentSender.SendIntentException e)
        {
            // A failed send shows the status code's dialog, as an unresolvable result does.
            com.google.android.gms.common.e.a(statusCode, (Activity) owner.context).show();
            return;
        }
    }
}
