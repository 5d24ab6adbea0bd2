/*
 * Confirm finishes owner.context, which must be an Activity for the cast; shown and hidden do
 * nothing.
 */
package com.braleria.calympic;

import android.app.Activity;

final class FinishDialogCallback extends DialogCallback {
    final AdManager owner;

    FinishDialogCallback(AdManager o) { owner = o; }

    @Override public final void onShown() {}
    @Override public final void onHidden() {}
    @Override public final void onConfirm() { ((Activity) owner.context).finish(); }
}
