// Stand-in for the support library's fragment transaction under the short names the app calls;
// it hands on to the platform's android.app.FragmentTransaction.
package android.support.v4.app;

public final class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Puts the fragment in the activity's content view. */
    public FragmentTransaction b(android.app.Fragment fragment, String tag) {
        transaction.replace(android.R.id.content, fragment, tag);
        return this;
    }

    /** Removes the fragment. */
    public FragmentTransaction b(android.app.Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Adds the transaction to the back stack. */
    public FragmentTransaction a() {
        transaction.addToBackStack(null);
        return this;
    }

    /** Commits. */
    public int c() {
        return transaction.commit();
    }
}
