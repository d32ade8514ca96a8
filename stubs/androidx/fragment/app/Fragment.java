package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, built on the framework's android.app.Fragment.
 * It maps the shrunk member names the app calls onto the framework's: g() the activity, y() the
 * resources, D(int) a string, r(Bundle) a LayoutInflater, r0 startActivityForResult, s.U() a pop
 * of the back stack; and hands the framework's callbacks on to J (onActivityResult), K
 * (onAttach), N (onCreateView), T (onPause), W (onResume) and X (onStop). E is the flag the
 * overrides set to say the base was called.
 */
public class Fragment extends android.app.Fragment {
    public boolean E;
    public final BackStack s = new BackStack();

    public class BackStack {
        public void U() {
            getFragmentManager().popBackStack();
        }
    }

    public Activity g() {
        return getActivity();
    }

    public Resources y() {
        return getResources();
    }

    public String D(int id) {
        return getString(id);
    }

    public LayoutInflater r(Bundle savedInstanceState) {
        return onGetLayoutInflater(savedInstanceState);
    }

    public void r0(Intent intent, int requestCode, Bundle options) {
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        J(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        K(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return N(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        T();
    }

    @Override
    public void onResume() {
        super.onResume();
        W();
    }

    @Override
    public void onStop() {
        super.onStop();
        X();
    }

    public void J(int requestCode, int resultCode, Intent data) {
        E = true;
    }

    public void K(Activity activity) {
        E = true;
    }

    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void T() {
        E = true;
    }

    public void W() {
        E = true;
    }

    public void X() {
        E = true;
    }
}
