/*
 * Fragment that only inflates the shared fragment_tab layout through its layout constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class QuestionBankCourseFragment extends Fragment {

    public QuestionBankCourseFragment() {
        super(R.layout.fragment_tab);
    }
}
