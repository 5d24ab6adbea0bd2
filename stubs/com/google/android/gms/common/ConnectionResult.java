// Stand-in for play services' connection result: an error code and, where one is given, the
// intent that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    /** The error code. */
    public final int c;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        c = errorCode;
        this.resolution = resolution;
    }

    /** Has a resolution. */
    public boolean a() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }

    /** Starts the resolution for a result. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        startResolutionForResult(activity, requestCode);
    }
}
