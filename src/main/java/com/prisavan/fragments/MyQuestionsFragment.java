/*
 * Fragment on the shared tab layout, created through a factory that sets its arguments.
 */
package com.prisavan.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prisavan_registaccountant.R;

public class MyQuestionsFragment extends Fragment {

    public MyQuestionsFragment() {
        super(R.layout.fragment_tab);
    }

    /**
     * Stores the flag under the key "showBack" in the argument bundle.
     */
    public static MyQuestionsFragment newInstance(boolean showBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }
}
