/*
 * Declares a callback that receives a dialog button's id and the clicked view.
 */
package com.prisavan.view;

import android.view.View;

public class DialogUtil {

    public interface OnDialogButtonClickListener {
        void onButtonClick(int buttonId, View v);
    }
}
