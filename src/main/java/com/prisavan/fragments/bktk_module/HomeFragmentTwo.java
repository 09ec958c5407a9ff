/*
 * Fragment that only inflates the fragment_home layout through its constructor.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class HomeFragmentTwo extends Fragment {

    public HomeFragmentTwo() {
        super(R.layout.fragment_home);
    }
}
