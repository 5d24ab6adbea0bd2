// Stand-in for play services' result type under its short name.
package com.google.android.gms.common.api;

public interface w {
}
