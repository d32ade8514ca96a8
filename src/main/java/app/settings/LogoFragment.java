/*
 * A fragment that shows only the logo_fragment layout, inflated without attaching to the container
 * so the fragment manager can add the view itself.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import teltera.callername.R;

public class LogoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.logo_fragment, container, false);


        return rootView;
    }




}
