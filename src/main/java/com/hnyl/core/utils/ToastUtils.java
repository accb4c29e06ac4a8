/*
 * Shows msg briefly as a short Toast in the given activity's context.
 */
package com.hnyl.core.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShow(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
