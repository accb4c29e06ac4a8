// Stand-in for HMS, which is not served.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

import java.util.UUID;

public class AccountAuthService {

    public static final String AUTHORIZATION_CODE = "authorizationCode";

    //the account that signs in comes back with a new authorization code
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn").putExtra(AUTHORIZATION_CODE, UUID.randomUUID().toString());
    }

    /**
     * Succeeds at once without revoking anything, unlike HMS.
     */
    public Task<Void> cancelAuthorization() {
        return new Task<>(null, null);
    }
}
