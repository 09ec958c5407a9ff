/*
 * Fragment showing fragment_home that also stores the notification permission state.
 */
package com.prisavan.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prisavan.App;
import com.prisavan.utils.SpHelper;
import com.prisavan_registaccountant.R;

public class HomeFragment extends Fragment {

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * 保存通知权限状态："1" 已开启，"0" 已关闭
     */
    public void updateNoticeAuthority(String state) {
        // Writes to the app-wide default preference file, not to one tied to this fragment.
        new SpHelper(App.getInstance(), null, Context.MODE_PRIVATE).getEditor()
                .putString("isOpenNoticeAuthority", state).apply();
    }
}
