// Stand-in for a play-services internal type that ImageManager holds; nothing calls it.
package com.google.android.gms.b;

public final class wd {
}
