// Stand-in for play services' connection callbacks under their short names: a(Bundle) connected,
// a(int) suspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface o {
    void a(Bundle connectionHint);

    void a(int cause);
}
