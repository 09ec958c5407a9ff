/*
 * Fragment that only inflates the fragment_home layout through its layout constructor.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class ModuleHomeFragment1 extends Fragment {

    public ModuleHomeFragment1() {
        super(R.layout.fragment_home);
    }
}
