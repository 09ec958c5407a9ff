/*
 * Fragment that only inflates the shared fragment_tab layout through its layout constructor.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class QuestionBankFragment extends Fragment {

    public QuestionBankFragment() {
        super(R.layout.fragment_tab);
    }
}
