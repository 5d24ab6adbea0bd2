// Stand-in for a play-services internal type that ImageManager holds; nothing calls it.
package com.google.android.gms.common.images;

final class b {
}
