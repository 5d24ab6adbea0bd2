// Stand-in for play services' result callback under its short name: a(result).
package com.google.android.gms.common.api;

public interface x {
    void a(w result);
}
