// Stand-in for HMS, which is not served.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {

    static Context context;

    public static void setmContext(Context context) {
        ResourceLoaderUtil.context = context;
    }
}
