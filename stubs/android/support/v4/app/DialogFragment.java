// Stand-in for the support library's DialogFragment under the short names the app calls; it hands
// on to the platform's android.app.DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends android.app.DialogFragment {
    /** The dialog, there by the time a(LayoutInflater, ViewGroup) runs. */
    public Dialog f;

    /** Create the view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Start. */
    public void p() {
    }

    /** Dismiss. */
    public void a(boolean allowStateLoss) {
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        f = getDialog();
        return a(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        p();
    }
}
