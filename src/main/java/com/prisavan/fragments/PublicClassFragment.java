/*
 * Fragment that only inflates the shared fragment_tab layout through its constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class PublicClassFragment extends Fragment {

    public PublicClassFragment() {
        super(R.layout.fragment_tab);
    }
}
