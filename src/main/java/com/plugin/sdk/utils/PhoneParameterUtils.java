/*
 * Reads the device IMEI through the context that Utils keeps, so Utils.init must run before
 * getIMEI.
 */
package com.plugin.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.hnyl.core.utils.Utils;

public class PhoneParameterUtils {

    /**
     * Created when the class loads; the class holds no other state.
     */
    private static final PhoneParameterUtils phoneParameterUtils = new PhoneParameterUtils();

    public static PhoneParameterUtils getInstance() {
        return phoneParameterUtils;
    }

    /**
     * The device's IMEI, or "" where the device refuses it to this app.
     */
    public String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // When the app lacks the phone permission, the platform throws SecurityException,
            // which gives "" below; a null answer also gives "".
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
