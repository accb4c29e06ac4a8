/*
 * Payment runs in two steps: channelCreateOrder makes the backend order, and after the channel
 * reports payment, channelOrderNotify sends callbackdata to notifyurl. Both succeed with a
 * PayBean, and in the tests the second keeps the same out_trade_no.
 */
package com.plugin.sdk.model;

import com.hnyl.core.YLPayParams;
import com.hnyl.core.model.PayBean;
import com.plugin.sdk.base.BaseListener;

public interface PayModel {

    void channelCreateOrder(YLPayParams pay, String chid, OnPayDetailListener onPayDetailListener);

    void channelOrderNotify(String chid, String notifyurl, String callbackdata, PayBean payBean, OnPayDetailListener onPayDetailListener);

    interface OnPayDetailListener extends BaseListener {
        void onSuccessChannelCreateOrder(PayBean payBean);

        void onSuccessChannelOrderNotify(PayBean payBean);
    }
}
