// Stand-in for GrowingIO's auto-tracking agent (not served by any registry): the hooks that the
// app's instrumented code calls. Analytics are not collected here, so each hook does nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class VdsAgent {

    public static void onClick(Object host, View view) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerViewId,
                                                    Fragment fragment, FragmentTransaction result) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }
}
