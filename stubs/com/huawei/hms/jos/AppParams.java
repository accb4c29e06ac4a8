// Stand-in for HMS, which is not served.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

    final AntiAddictionCallback antiAddictionCallback;

    /**
     * Drops the auth params, which the HMS class keeps.
     */
    public AppParams(AccountAuthParams accountAuthParams, AntiAddictionCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
    }
}
