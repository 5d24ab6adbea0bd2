// Stand-in for the support library's fragment manager under the short names the app calls; it
// hands on to the platform's android.app.FragmentManager.
package android.support.v4.app;

public final class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** Finds a fragment by its tag. */
    public android.app.Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    /** Pops the back stack. */
    public void c() {
        manager.popBackStack();
    }
}
