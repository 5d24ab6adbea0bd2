// Stand-in for play services' connection failure listener under its short name.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface p {
    void a(ConnectionResult result);
}
