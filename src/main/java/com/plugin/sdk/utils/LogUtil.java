/*
 * Writes debug lines under the "YLSDK" tag.
 */
package com.plugin.sdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "YLSDK";

    /**
     * Logs the message; with args, the message is a format for them.
     */
    public static void d(String format, Object... args) {
        // Without args the text is logged as is, so a literal "%" in it is never read as a format.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
