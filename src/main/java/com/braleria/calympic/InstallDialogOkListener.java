package com.braleria.calympic;

/**
 * OK on a promotion dialog: closes it, opens the store page of packageName, and the exit goes on.
 */
final class InstallDialogOkListener extends ActionCallback {
    final AdManager owner;
    final CvaDialogFragment dialog;
    final String packageName;

    InstallDialogOkListener(AdManager o, CvaDialogFragment d, String p) { owner = o; dialog = d; packageName = p; }

    @Override
    public final void onAction(int i) {
        dialog.dismiss(); AppUtils.openMarketPage(owner.context, packageName); owner.onAdDismissed();
    }
}
