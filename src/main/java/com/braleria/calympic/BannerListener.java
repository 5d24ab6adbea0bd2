/*
 * Handles banner ad events for AdManager: a() calls hideAd(1) and raises the banner view, while a
 * load failure either falls back to the placeholder or tears down and recreates the banner and
 * then moves on to the next one.
 */
package com.braleria.calympic;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class BannerListener extends AdListener {
    final AdManager owner;

    BannerListener(AdManager o) { owner = o; }

    @Override
    public final void a() {
        owner.hideAd(1); owner.bannerAd.bringToFront();
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        // Code 3 is retried only a limited number of times before falling back
        if (i == 3 && owner.retryCount++ >= 5) {
            // retryCount is post-incremented and only for code 3, so the sixth code-3 failure
            // (retryCount already 5) lands here; other codes never count.
            owner.showPlaceholder(); owner.hideAd(0);
            return;
        }
        try {
            owner.bannerAd.setVisibility(View.INVISIBLE);
            owner.adContainer.removeView(owner.bannerAd); owner.bannerAd.c(); AdManager.recreateBannerAd(owner);
        } catch (Exception ignored) {} finally {
            // finally makes nextBanner() run even when the teardown throws.
            owner.nextBanner();
        }
    }
}
