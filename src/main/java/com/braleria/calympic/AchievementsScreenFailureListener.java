package com.braleria.calympic;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

/**
 * This is the failure path for the UI client, which opens the achievements screen.
 */
final class AchievementsScreenFailureListener implements OnConnectionFailedListener
{
    final GameServices owner;
    
    AchievementsScreenFailureListener(GameServices owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result)
    {    
        int statusCode = result.c;
        
        // If this check fails, the status code's dialog is shown and resolution is skipped.
        if (!result.a())
        {
            com.google.android.gms.common.e.a(statusCode, (Activity) owner.context).show();
            return;
        }
        
        try
        {
            // Request code 3 is also used when the achievements screen opens, so the activity sees
            // both under one code.
            result.startResolutionForResult((Activity) owner.context, 3);
        }
        catch (IntentSender.SendIntentException e)
        {
            // A failed send shows the status code's dialog, as an unresolvable result does.
            com.google.android.gms.common.e.a(statusCode, (Activity) owner.context).show();
            return;
        }
    }
}
