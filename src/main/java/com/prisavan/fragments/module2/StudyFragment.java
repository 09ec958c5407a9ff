/*
 * Fragment that only inflates the shared fragment_tab layout through its constructor.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class StudyFragment extends Fragment {

    public StudyFragment() {
        super(R.layout.fragment_tab);
    }
}
