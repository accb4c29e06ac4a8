/*
 * Builds parameter maps for a media report, the privacy URL lookup, phone change, account
 * cancellation, operator and channel logins, and channel order creation and notification, and
 * sends each one asynchronously through requestAPI from BaseModel. Most methods start from
 * getCommonData, which gathers device and app identifiers, and then add their own fields. All but
 * loadReport and loadPrivacyUrl pass the map through RSAUtil.getEncryptionMap before sending. Each
 * request is wrapped in a RequestCallBack that carries a numeric code, the caller's listener and a
 * BaseBeanCallBack; its onSuccess deserializes the response string where needed and passes it to
 * the matching listener method. Methods that send uid, username or token read them from
 * YLManager's current UserBean, so one must be present when they are called.
 */
package com.plugin.sdk.model;

import android.os.Build;

import com.hnyl.core.SDKConfig;
import com.hnyl.core.YLManager;
import com.hnyl.core.YLPayParams;
import com.hnyl.core.model.PackageDetailBean;
import com.hnyl.core.model.PayBean;
import com.hnyl.core.model.UserBean;
import com.hnyl.core.utils.Utils;
import com.hnyl.core.utils.YLSharePreferences;
import com.plugin.sdk.base.BaseBeanCallBack;
import com.plugin.sdk.base.BaseModel;
import com.plugin.sdk.callback.RequestCallBack;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.utils.JsonUtil;
import com.plugin.sdk.utils.PhoneParameterUtils;
import com.plugin.sdk.utils.RSAUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class implements all five model interfaces; the constructor hands the timeout code to
 * BaseModel unchanged.
 */
public class ModelImpl extends BaseModel implements DataLogModel, PrivacyUrlModel,AccountInformationModel,LoginModel,PayModel {

    public ModelImpl(int timeoutCode) {
        super(timeoutCode);
    }


    /**
     * Sends the common device map plus fixed aapv and act values. extension is serialized by
     * JsonUtil into one JSON string, not sent as separate fields. The map is sent unencrypted, and
     * the response body is ignored: success only calls onSuccessReportLog.
     */
    @Override
    public void loadReport(String media, HashMap<String, String> extension, OnDataLogDetailListener onDataLogDetailListener) {
        HashMap<String, Object> map = getCommonData();
        map.put("aapv", "1.2");
        map.put("act", "mediaReport");
        map.put("media", media);
        map.put("extension", JsonUtil.serialize(extension));

        requestAPI.getReport(map).enqueue(new RequestCallBack(5001,
                onDataLogDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String stringData) {
                onDataLogDetailListener.onSuccessReportLog();
            }

        }));
    }

    @Override
    public void loadPrivacyUrl(OnPrivacyUrlDetailListener onPrivacyUrlDetailListener) {
        // Builds its own map instead of using getCommonData, so no device identifiers are sent,
        // only gameid, pkgbnd and pkgid.
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        parameter.put("pkgbnd", Utils.getContext().getPackageName());
        try {
            // pkgid comes from the pridevio_config.json asset here, not from Utils.getMeteData. On
            // a JSONException the request is still sent, just without pkgid.
            JSONObject jsonObject = new JSONObject(Utils.getAssetConfigs(Utils.getContext(),"pridevio_config.json"));
            parameter.put("pkgid",jsonObject.getString("pkgId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is neither encrypted nor given a user token, so it does not depend on
        // YLManager holding a UserBean.
        requestAPI.getPrivacyUrl(parameter).enqueue(new RequestCallBack(
                1,onPrivacyUrlDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String stringData) {
                // The reply is deserialized into PackageDetailBean and passed to the listener as
                // it is.
                PackageDetailBean packageDetailBean = JsonUtil.deserialize(stringData, PackageDetailBean.class);
                onPrivacyUrlDetailListener.onSuccessPrivacyUrl(packageDetailBean);
            }

        }));
    }

    /**
     * Sends a change to the current user's phone binding. type is always the fixed value mobile,
     * and the caller's type argument is sent under action instead. old_value is added only when it
     * is non-empty, and oldValue must not be null because isEmpty is called on it. The user token
     * goes as a separate argument beside the encrypted map, and the reply is parsed as an updated
     * UserBean.
     */
    @Override
    public void changePhone(String mobile, String verify, String oldValue, String type, OnAccountInformationDetailListener onAccountInformationDetailListener) {
        HashMap<String, Object> map = getCommonData();
        map.put("uid", YLManager.getInstance().getUserBean().getUid());
        map.put("value", mobile);
        if (!oldValue.isEmpty()){
            map.put("old_value", oldValue);
        }
        map.put("action", type);
        map.put("verify", verify);
        map.put("type", "mobile");

        requestAPI.getChangePhone(YLManager.getInstance().getUserBean().getToken(),
                RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(3006,
                onAccountInformationDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                UserBean userBean = JsonUtil.deserialize(data, UserBean.class);
                onAccountInformationDetailListener.onSuccessChangePhone(userBean);
            }

        }));
    }

    /**
     * Requests cancellation of the current user's account and adds only uid to the common map.
     * Token and encryption are handled as in changePhone, and success passes no data to the
     * listener.
     */
    @Override
    public void accountCancellation(OnAccountInformationDetailListener onAccountInformationDetailListener) {
        HashMap<String, Object> map = getCommonData();
        map.put("uid", YLManager.getInstance().getUserBean().getUid());

        requestAPI.getAccountCancellation(YLManager.getInstance().getUserBean().getToken(),
                RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(3007,
                onAccountInformationDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                onAccountInformationDetailListener.onSuccessAccountCancellation();
            }

        }));
    }

    /**
     * Logs in with an operator token and a carrier name. No user token is sent, so this call does
     * not need a UserBean in YLManager. The reply is parsed into the UserBean given to
     * onSuccessPhoneNumberOperatorLogin.
     */
    @Override
    public void loadPhoneNumberOperatorLogin(String token, String carrier, OnLoginDetailListener onLoginDetailListener) {
        HashMap<String, Object> map = getCommonData();
        map.put("token", token);
        map.put("carrier", carrier);

        requestAPI.getPhoneNumberOperatorLogin(RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(2007,
                onLoginDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                UserBean userBean = JsonUtil.deserialize(data, UserBean.class);
                onLoginDetailListener.onSuccessPhoneNumberOperatorLogin(userBean);
            }

        }));
    }

    /**
     * type is used twice: inside the encrypted map and as its own argument to getChannelLogin. The
     * channel token is sent under the key data.
     */
    @Override
    public void loadChannelLogin(String chid, String type, String channelToken, OnLoginDetailListener onLoginDetailListener) {
        HashMap<String, Object> map = getCommonData();

        map.put("type", type);
        map.put("data", channelToken);
        map.put("chid", chid);

        requestAPI.getChannelLogin(type, RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(2006,
                onLoginDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                UserBean userBean = JsonUtil.deserialize(data, UserBean.class);
                onLoginDetailListener.onSuccessChannelLogin(userBean);
            }

        }));
    }

    /**
     * Creates a channel payment order from several sources: the current uid and username, each
     * YLPayParams field copied under its own key, YLManager's channel user data, and XJChannels'
     * risk control info. The reply becomes a PayBean. channelOrderNotify takes such a PayBean and
     * sends its out_trade_no.
     */
    @Override
    public void channelCreateOrder(YLPayParams pay, String chid, OnPayDetailListener onPayDetailListener) {
        HashMap<String, Object> map = getCommonData();
        map.put("uid", YLManager.getInstance().getUserBean().getUid());
        map.put("username", YLManager.getInstance().getUserBean().getUsername());

        map.put("money", pay.getMoney());
        map.put("cburl", pay.getCburl());
        map.put("attach", pay.getAttach());
        map.put("sid", pay.getSid());
        map.put("servername", pay.getServername());
        map.put("roleid", pay.getRoleid());
        map.put("rolename", pay.getRolename());
        map.put("productid", pay.getProductid());
        map.put("productdesc", pay.getProductdesc());
        map.put("productname", pay.getProductname());
        map.put("vip", pay.getVip());
        map.put("istest", pay.getIstest());
        map.put("chid", chid);
        map.put("data", YLManager.getInstance().getChannelUserData());
        map.put("risk_control_info", XJChannels.getInstance().getRiskControlInfo());

        requestAPI.getChannelCreateOrder(YLManager.getInstance().getUserBean().getToken(),
                RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(4003,
                onPayDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                PayBean payBean = JsonUtil.deserialize(data, PayBean.class);
                onPayDetailListener.onSuccessChannelCreateOrder(payBean);
            }

        }));
    }

    /**
     * Forwards the channel's payment callback data for the order named by payBean's out_trade_no.
     * notifyurl goes to the request as its own argument and is not in the map. The payBean
     * argument is read only for that id; the reply is deserialized into a separate new PayBean.
     */
    @Override
    public void channelOrderNotify(String chid, String notifyurl, String callbackdata, PayBean payBean, OnPayDetailListener onPayDetailListener) {
        HashMap<String, Object> map = getCommonData();

        map.put("data", callbackdata);
        map.put("chid", chid);
        map.put("out_trade_no", payBean.getOut_trade_no());

        requestAPI.getChannelOrderNotify(YLManager.getInstance().getUserBean().getToken(), notifyurl,
                RSAUtil.getEncryptionMap(map)).enqueue(new RequestCallBack(4004,
                onPayDetailListener, new BaseBeanCallBack() {
            @Override
            public void onSuccess(String data) {
                PayBean payBean1 = JsonUtil.deserialize(data, PayBean.class);
                onPayDetailListener.onSuccessChannelOrderNotify(payBean1);
            }

        }));
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting other requests. It
     * collects devid from shared preferences, OAID, IMEI and Android ID, plus manifest metadata,
     * the package name, SDK constants, the default locale's language, and the OS release and model
     * from Build. Each value is stored as returned; a null result stays as a null entry, which
     * HashMap permits.
     */
    private HashMap<String, Object> getCommonData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("devid", YLSharePreferences.getDevid(Utils.getContext()));
        map.put("oaid", Utils.getOAID());
        map.put("imei", PhoneParameterUtils.getInstance().getIMEI());
        map.put("androidid", Utils.getAndroidID());
        map.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        map.put("pkgbnd", Utils.getContext().getPackageName());
        map.put("sdkver", SDKConfig.sdk_version);
        map.put("os", SDKConfig.os);
        map.put("lang", Locale.getDefault().getLanguage());
        map.put("osver", Build.VERSION.RELEASE);
        map.put("exmodel", Build.MODEL);
        map.put("versioncode", Utils.getAppVersionCode());
        map.put("pkgid", Utils.getMeteData(SDKConfig.YL_PKG_ID));
        map.put("promotion_id", YLManager.getInstance().getPromotionId());
        return map;
    }
}
