// Stand-in for the ads SDK's banner size, in dp.
package com.google.android.gms.ads;

public final class f_2 {
    final int width, height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
