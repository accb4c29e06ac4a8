/*
 * Defines what a channel plug-in must handle: registering itself into a map, application start,
 * activity init, login, payment, role login, lifecycle events and exit. Results go back only
 * through the callback interfaces passed in. HMSChannelSDKTest drives one plug-in in this order:
 * onInitChannels, attachBaseContext, onApplicationInit, init, then login, pay and the rest.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hnyl.core.YLPayParams;
import com.hnyl.core.YLUserExtraData;
import com.hnyl.core.model.PayBean;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;

import java.util.HashMap;

/**
 * A channel plug-in: the core registers it through onInitChannels and forwards events to it.
 */
public abstract class MWChannels {

    /**
     * The HMS plug-in puts a new instance of itself into the map under "HMSChannelSDK", and the
     * core then works with that instance.
     */
    public abstract void onInitChannels(HashMap<String, Object> mHashMaps);

    public abstract void onApplicationInit(Application application, String... str);

    /**
     * The init variant with a callback. HMSChannelSDKTest shows that only this one reports success
     * and lets a later login start sign-in.
     */
    public abstract void init(Activity activity, boolean isOpen, ReportData mReportData, InitCallback initCallback, String... str);

    public abstract void init(Activity activity, boolean isOpen, ReportData mReportData, String... str);

    public abstract void login(Activity activity, LoginCallBack loginCallBack);

    /**
     * payBean is the backend's order; its out_trade_no and channel_data.productId decide what the
     * channel charges.
     */
    public abstract void pay(YLPayParams ylPayParams, PayBean payBean, PayStatusCallBack payStatusCallBack);

    public abstract void loginRole(YLUserExtraData ylUserExtraData);

    /**
     * Results of activities that a channel started, forwarded by the game; each plug-in picks out
     * its own requestCode values.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent i);

    public abstract void switchAccountLogin(LoginCallBack loginCallBack);

    public abstract void logout(Activity activity, LoginCallBack loginCallBack);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    /**
     * Not abstract, so plug-ins that don't need the base context can leave it out.
     */
    public void attachBaseContext(Application application) {
    }

    public abstract void onInitADs(HashMap<String, Object> mHashMaps);

    public abstract void onInitStatistics(HashMap<String, Object> mHashMaps);

    public abstract void exitGame(ExitCallBack exitCallBack);
}
