/*
 * Forwards interstitial events to AdManager: a() calls onInterstitialLoaded and then
 * adCallback.onShown(), a failure reports itself and advances to the next interstitial, and b()
 * calls adCallback.onConfirm().
 */
package com.braleria.calympic;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
    final AdManager owner;

    InterstitialListener(AdManager o) { owner = o; }

    @Override
    public final void a() { AdManager.onInterstitialLoaded(owner); if (owner.adCallback != null) owner.adCallback.onShown(); }

    @Override
    public final void onAdFailedToLoad(int i) { AdManager.onInterstitialFailed(owner); owner.nextInterstitial(); }

    @Override
    public final void b() { if (owner.adCallback != null) owner.adCallback.onConfirm(); }
}
