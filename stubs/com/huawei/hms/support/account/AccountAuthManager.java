// Stand-in for HMS, which is not served.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {

    /**
     * Ignores the activity and params; HMS builds the service from both.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams authParams) {
        return new AccountAuthService();
    }

    //an intent without an authorization code is a cancelled sign-in
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        String code = intent == null ? null : intent.getStringExtra(AccountAuthService.AUTHORIZATION_CODE);
        if (code == null) {
            return new Task<>(null, new ApiException(2012));
        }
        return new Task<>(new AuthAccount(code), null);
    }
}
