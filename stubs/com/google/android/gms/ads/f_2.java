// Stand-in for the ads SDK's banner size, in dp.
package com.google.android.gms.ads;

public final class f_2 {
    public f_2(int width, int height) {
    }
}
