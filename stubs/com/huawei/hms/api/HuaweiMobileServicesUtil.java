// Stand-in for HMS, which is not served.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {

    static Application application;

    public static void setApplication(Application application) {
        HuaweiMobileServicesUtil.application = application;
    }
}
