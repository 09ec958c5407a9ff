/*
 * Builds a toast whose view is a plain TextView with white text on a translucent dark background,
 * centered near the bottom of the screen.
 */
package com.prisavan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static ToastUtil makeToast(Context context, CharSequence text, int duration) {
        ToastUtil toast = new ToastUtil(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(32, 16, 32, 16);
        textView.setBackgroundColor(0xCC333333);
        textView.setTextColor(0xFFFFFFFF);
        toast.setView(textView);
        toast.setDuration(duration);
        // The toast sits 160 pixels above the bottom edge; the padding values above are raw pixels
        // too, not dp.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);
        return toast;
    }
}
