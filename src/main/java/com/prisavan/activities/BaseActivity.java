/*
 * Base class for the app's activities. It provides a main-thread handler that forwards messages to
 * an overridable handleMessage, and a request tag named after the concrete class. It also keeps a
 * single dialog slot shared by loading and two-button dialogs, so opening one dismisses the
 * previous one. Toasts and dialogs are shown first and then reported to VdsAgent.
 */
package com.prisavan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prisavan.view.DialogUtil;
import com.prisavan.view.ToastUtil;
import com.prisavan_registaccountant.R;

public class BaseActivity extends FragmentActivity {

    protected Context context;
    //网络请求的标记，取消请求时使用
    protected String requestTag;
    private Dialog dialog;

    /**
     * Bound to the main looper, so messages posted from any thread, such as the 1824 result from
     * SelectSubjectActivity.loadCourses, reach handleMessage on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // For example, SplashActivity gets the tag "SplashActivity", which HttpRequestUtil
        // attaches to its requests.
        requestTag = getClass().getSimpleName();
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * 应用回到前台时调用
     */
    public void onAppStart() {
    }

    public void showLoading(boolean cancelable) {
        // Keeps only one dialog at a time in the shared field.
        dismissDialog();
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage(getString(R.string.loading));
        loading.setCancelable(cancelable);
        dialog = loading;
        loading.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog had already closed, so a later call starts fresh.
        dialog = null;
    }

    public void showToast(int resId) {
        Toast toast = ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public void showTwoButtonDialog(String title, String message,
                                    String leftText, final DialogUtil.OnDialogButtonClickListener leftListener,
                                    String rightText, final DialogUtil.OnDialogButtonClickListener rightListener) {
        dismissDialog();
        final AlertDialog alert = new AlertDialog.Builder(this).setTitle(title).setMessage(message).create();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The left button is the negative one and any other button goes to the right
                // listener; with a null listener a click only closes the dialog.
                DialogUtil.OnDialogButtonClickListener buttonListener =
                        which == DialogInterface.BUTTON_NEGATIVE ? leftListener : rightListener;
                if (buttonListener != null) {
                    buttonListener.onButtonClick(which, alert.getButton(which));
                }
            }
        };
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, listener);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, rightText, listener);
        dialog = alert;
        alert.show();
        VdsAgent.showDialog(alert);
    }

    /**
     * 请求失败的统一处理
     */
    public void onRequestFailed() {
        // Closes any loading dialog before showing the network error toast.
        dismissDialog();
        showToast(R.string.network_error);
    }
}
