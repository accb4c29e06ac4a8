/*
 * verificationData passes a paid purchase for checking; the other two end it unpaid.
 */
package com.plugin.sdk.callback;

public interface PayStatusCallBack {

    void verificationData(int type, String data);

    void payFailed();

    void closePay();
}
