/*
 * Keeps the application context once and reads app and device facts through it: manifest
 * meta-data, Android ID and version code. Those methods use the stored context, so Utils.init must
 * run first or they fail with a NullPointerException. getAssetConfigs takes its own context, and
 * getOAID needs none.
 */
package com.hnyl.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    private static Context context;

    //the core keeps the application context once at application start
    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps no activity alive past
        // its own lifetime.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    //a manifest meta-data value as text, "" when missing
    public static String getMeteData(String key) {
        try {
            // Any meta-data type comes back through toString; for example, an integer value 1001
            // gives "1001".
            Object value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAssetConfigs(Context context, String fileName) {
        // try-with-resources closes the asset stream on success and on error; a missing file
        // throws IOException, and the method returns "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies up to 1024 bytes at a time until read returns -1. Decoding only once all
            // bytes are in keeps a UTF-8 character intact when it is split across two reads.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    //"" while no OAID provider gives one
    public static String getOAID() {
        return "";
    }

    public static String getAndroidID() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null, so callers always get a non-null string.
        return androidId == null ? "" : androidId;
    }

    public static int getAppVersionCode() {
        try {
            // Returns 0 when the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
