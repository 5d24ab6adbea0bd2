package com.braleria.calympic;

final class DialogCloseListener extends ActionCallback {
    final AdManager owner;
    final CvaDialogFragment dialog;

    DialogCloseListener(AdManager o, CvaDialogFragment d) { owner = o; dialog = d; }

    @Override
    public final void onAction(int i) {
        // Calls dialog.dismiss() before notifying the owner, whatever the action index.
        dialog.dismiss(); owner.onAdDismissed();
    }
}
