/*
 * Fragment that only inflates the shared fragment_tab layout through its layout constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class HomeVideoModuleFragment extends Fragment {

    public HomeVideoModuleFragment() {
        super(R.layout.fragment_tab);
    }
}
