/*
 * Mirrors dialog visibility into owner.adEnabled, true on shown and false on hidden; confirm does
 * nothing.
 */
package com.braleria.calympic;

final class ShowStateCallback extends DialogCallback {
    final AdManager owner;

    ShowStateCallback(AdManager o) { owner = o; }

    @Override public final void onShown() { owner.adEnabled = true; }
    @Override public final void onHidden() { owner.adEnabled = false; }
    @Override public final void onConfirm() {}
}
