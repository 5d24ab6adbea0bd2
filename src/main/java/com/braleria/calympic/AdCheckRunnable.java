/*
 * Bridges a Runnable to AdManager.checkAndShowAd for the manager passed to its constructor.
 */
package com.braleria.calympic;

final class AdCheckRunnable implements Runnable {
    final AdManager adManager;

    AdCheckRunnable(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public final void run() {
        AdManager.checkAndShowAd(adManager);
    }
}
