// Stand-in for play services' error dialog helper.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class e {
    /** The error dialog for a code. */
    public static Dialog a(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity).setMessage("Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
