// Stand-in for the ads SDK's listener under the short names the app calls: a() loaded,
// onAdFailedToLoad(code), b() closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }
}
