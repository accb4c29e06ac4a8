// Stand-in for HMS, which is not served.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    /**
     * Ignores context, whereas HMS builds the client around it.
     */
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
