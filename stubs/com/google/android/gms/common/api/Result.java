// Stand-in for play services' result type.
package com.google.android.gms.common.api;

public interface Result {
}
