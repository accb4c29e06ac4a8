/*
 * Two ways to sign in: with an operator token and carrier, or with a channel's login JSON. Each
 * gives a UserBean on its own success method.
 */
package com.plugin.sdk.model;

import com.hnyl.core.model.UserBean;
import com.plugin.sdk.base.BaseListener;

public interface LoginModel {

    void loadPhoneNumberOperatorLogin(String token, String carrier, OnLoginDetailListener onLoginDetailListener);

    /**
     * In the tests chid is "13", type is "huawei", and channelToken is {"authorizationCode":...}.
     */
    void loadChannelLogin(String chid, String type, String channelToken, OnLoginDetailListener onLoginDetailListener);

    interface OnLoginDetailListener extends BaseListener {
        void onSuccessPhoneNumberOperatorLogin(UserBean userBean);

        void onSuccessChannelLogin(UserBean userBean);
    }
}
