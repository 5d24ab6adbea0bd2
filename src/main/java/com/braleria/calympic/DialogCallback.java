/*
 * Abstract hook set; FinishDialogCallback and ShowStateCallback each implement all three methods.
 */
package com.braleria.calympic;

abstract class DialogCallback {
    public abstract void onShown();
    public abstract void onHidden();
    public abstract void onConfirm();
}
