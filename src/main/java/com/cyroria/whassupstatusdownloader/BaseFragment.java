package com.cyroria.whassupstatusdownloader;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    /**
     * Show a short toast with the given text.
     */
    protected void showToast(String text) {
        // A failure to show the toast, for example when no activity is attached, is only logged
        // and never thrown.
        try {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
