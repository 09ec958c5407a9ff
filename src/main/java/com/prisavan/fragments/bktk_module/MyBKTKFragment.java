/*
 * Fragment that only inflates the shared fragment_tab layout through its constructor.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class MyBKTKFragment extends Fragment {

    public MyBKTKFragment() {
        super(R.layout.fragment_tab);
    }
}
