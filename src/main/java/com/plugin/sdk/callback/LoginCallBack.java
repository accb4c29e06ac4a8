/*
 * loginData passes channel id, name and login JSON; onLogoutResult passes a code.
 */
package com.plugin.sdk.callback;

public interface LoginCallBack {

    void loginData(String chid, String chname, String data);

    void verificationData(int type, String data);

    void onLogoutResult(int code);
}
