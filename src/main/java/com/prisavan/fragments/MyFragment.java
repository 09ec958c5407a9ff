/*
 * Fragment that only inflates the shared fragment_tab layout via its constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class MyFragment extends Fragment {

    public MyFragment() {
        super(R.layout.fragment_tab);
    }
}
