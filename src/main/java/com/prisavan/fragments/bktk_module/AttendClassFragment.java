/*
 * Fragment that only inflates the shared fragment_tab layout through its layout constructor.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class AttendClassFragment extends Fragment {

    public AttendClassFragment() {
        super(R.layout.fragment_tab);
    }
}
