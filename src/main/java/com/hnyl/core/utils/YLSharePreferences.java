/*
 * Gives a per-install device id: a random UUID made on the first call and kept under "devid" in
 * the private "YLSDK" preferences file. It stays the same until the app's data is cleared.
 */
package com.hnyl.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class YLSharePreferences {

    /**
     * A device id, made once and kept in SharedPreferences.
     */
    public static String getDevid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("YLSDK", Context.MODE_PRIVATE);
        String devid = sharedPreferences.getString("devid", "");
        // An empty value means no id has been stored yet.
        if (devid.isEmpty()) {
            devid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later call in the same process reads this id.
            sharedPreferences.edit().putString("devid", devid).apply();
        }
        return devid;
    }
}
