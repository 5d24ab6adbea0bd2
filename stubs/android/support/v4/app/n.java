// Stand-in for the support library's fragment activity under its short name; it hands on to the
// platform's android.app.Activity and its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class n extends Activity {
    /** The fragment manager. */
    public final FragmentManager b() {
        return new FragmentManager(getFragmentManager());
    }
}
