/*
 * A single shared instance opens a jump target's URL with an ACTION_VIEW intent.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.bean.JumpParam;

/**
 * 按跳转参数打开广告等的目标链接
 */
public class JumpUtil {

    private static final JumpUtil INSTANCE = new JumpUtil();

    public static JumpUtil getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        // A null parameter, or a URL that is null or empty, does nothing.
        if (param == null || TextUtils.isEmpty(param.getUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getUrl()));
        // NEW_TASK allows starting from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
