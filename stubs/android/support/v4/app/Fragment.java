// Stand-in for the support library's Fragment under the short names the app calls; it hands on to
// the platform's android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** The manager of the activity this fragment is attached to. */
    public FragmentManager C;

    /** Attach. */
    public void a(Context context) {
    }

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Create the view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The activity is created. */
    public void c(Bundle savedInstanceState) {
    }

    /** Destroy the view. */
    public void q() {
    }

    /** The activity. */
    public final n g() {
        return (n) getActivity();
    }

    /** Called in create; nothing that the app shows needs it to do anything. */
    public final void k() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        C = new FragmentManager(getFragmentManager());
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        q();
    }
}
