// Stand-in for HMS, which is not served.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    private final AccountAuthParams authParams;

    public AccountAuthParamsHelper(AccountAuthParams authParams) {
        this.authParams = authParams;
    }

    /**
     * No effect; HMS adds the authorization-code scope.
     */
    public AccountAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public AccountAuthParams createParams() {
        return authParams;
    }
}
