/*
 * A process-wide singleton that hands channel login and payment results to the plugin's callbacks
 * and keeps the latest order id in private preferences. Payment outcomes are wrapped as JSON
 * strings and sent to PayStatusCallBack. Authorization codes and replenishment data go to
 * LoginCallBack. The callbacks must be set, and init called, before the methods that use them.
 */
package com.pridevio.other.sdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HMSCode {

    private static final HMSCode hmsCode = new HMSCode();

    //渠道id
    public final String CHANNEL_ID = "13";
    //渠道名称，登录数据使用
    public final String CHANNEL_NAME = "huawei";

    private LoginCallBack loginCallBack;

    private PayStatusCallBack payStatusCallBack;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    public static HMSCode getInstance() {
        return hmsCode;
    }

    private HMSCode() {

    }

    /**
     * Both preference fields stay null until this runs, so setOrderId and getOrderId need init to
     * have been called first.
     */
    public void init(Activity activity) {
        sharedPreferences = activity.getSharedPreferences("ChannelOrder", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setOrderId(String orderId) {
        // apply writes to disk in the background, but the new value is visible to getOrderId at
        // once through the same preferences object.
        editor.putString("orderId", orderId);
        editor.apply();
    }

    public String getOrderId() {
        // Returns an empty string when no order id has been stored yet.
        return sharedPreferences.getString("orderId", "");
    }

    /**
     * 提供授权code
     *
     * @param authorizationCode
     */

    public void setAuthorizationCode(String authorizationCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("authorizationCode", authorizationCode);
            // loginCallBack is used without a null check, so setLoginCallBack must run first; the
            // payload looks like {"authorizationCode":"<code>"} with the channel id and name.
            loginCallBack.loginData(CHANNEL_ID, CHANNEL_NAME, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供支付成功数据
     *
     * @param purchaseToken
     * @param productId
     * @param orderId
     */
    public void setData(String purchaseToken, String productId, String orderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("purchaseToken", purchaseToken);
            json.put("productId", productId);
            json.put("orderId", orderId);
            // The status argument is always 1 here; payStatusCallBack has no null check, unlike
            // payFailed and closePay.
            payStatusCallBack.verificationData(1, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供补单数据
     * @param purchaseToken
     * @param productId
     * @param orderId
     */
    public void setReplenishmentOrder(String purchaseToken, String productId, String orderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("purchaseToken", purchaseToken);
            json.put("productId", productId);
            json.put("orderId", orderId);
            // Same three-field JSON as setData, but delivered to loginCallBack rather than
            // payStatusCallBack.
            loginCallBack.verificationData(1, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setPayStatusCallBack(PayStatusCallBack payStatusCallBack) {
        this.payStatusCallBack = payStatusCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    //支付失败
    public void payFailed() {
        // A missing callback makes this call a no-op.
        if (payStatusCallBack != null) {
            payStatusCallBack.payFailed();
        }
    }

    //关闭支付
    public void closePay() {
        if (payStatusCallBack != null) {
            payStatusCallBack.closePay();
        }
    }

}
