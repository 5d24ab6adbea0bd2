// Stand-in for the ads SDK's request builder; a() builds the request.
package com.google.android.gms.ads;

public final class e_2 {
    public e_2 a() {
        return this;
    }
}
