/*
 * Connects the plugin's MWChannels interface to Huawei Mobile Services for init, sign-in, the
 * floating buoy, update checks, payment and restoring owned purchases. Init runs through
 * JosAppsClient. On success it sets isInit, checks for updates, shows the buoy and, if login was
 * requested earlier, runs login at that point. Login starts the HMS sign-in activity; its result
 * comes back through onActivityResult to gameLogin, which stores the authorization code in the
 * HMSCode singleton. HMSCode also holds the login and pay callbacks and the order id that
 * replenishmentOrder reads. Several failure codes restart initPlugin, and exitBox ends the process
 * with System.exit.
 */
package com.pridevio.other.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hnyl.core.YLPayParams;
import com.hnyl.core.YLUserExtraData;
import com.hnyl.core.model.PayBean;
import com.hnyl.core.utils.ToastUtils;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.utils.LogUtil;
import com.pridevio.other.sdk.activity.HMSPayActivity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class HMSChannelSDK extends MWChannels {
    private AppUpdateClient appUpdateClient;
    private BuoyClient buoyClient;
    private Application application;
    /**
     * isInit becomes true only in the init success listener. isLogin records a login call made
     * before that point. isShowFloatWindow follows the buoy state that onResume and onPause
     * toggle.
     */
    private boolean isInit = false, isLogin = false, isShowFloatWindow = false;
    private Activity activity;
    private InitCallback mInitCallback;
    private String TAG = "YLSDK";
    PlayersClient playersClient;
    private AccountAuthService service;
    /**
     * Fallback for int extras that are missing from the update result intent.
     */
    private final int DEFAULT_VALUE = -1;


    /**
     * Registers a fresh instance under the simple class name. That object is separate from this
     * one, so fields set on this instance are not shared with it.
     */
    @Override
    public void onInitChannels(HashMap<String, Object> mHashMaps) {
        mHashMaps.put(HMSChannelSDK.class.getSimpleName(), new HMSChannelSDK());//华为sdk
    }

    /**
     * Stores the Application for HuaweiMobileServicesUtil and for checkUpdate. checkUpdate reads
     * the stored application for its context, so it throws if this method never ran.
     */
    @Override
    public void onApplicationInit(Application application, String... str) {
        this.application = application;
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * Only this overload starts HMS init. It keeps the callback in mInitCallback so that later
     * retries from failure codes and activity results report to the same callback.
     */
    @Override
    public void init(Activity activity, boolean isOpen, ReportData mReportData, InitCallback initCallback, String... str) {
        mInitCallback = initCallback;
        this.activity = activity;
        HMSCode.getInstance().init(activity);
        initPlugin(initCallback);
    }

    /**
     * Prepares HMSCode and stores the activity without starting init. isInit stays false, so any
     * login keeps waiting.
     */
    @Override
    public void init(Activity activity, boolean isOpen, ReportData mReportData, String... str) {
        HMSCode.getInstance().init(activity);
        this.activity = activity;
    }

    /**
     * Calls JosAppsClient.init with the default game auth params. The anti-addiction callback
     * opens the non-cancelable type 0 exit dialog. ResourceLoaderUtil is given the activity before
     * init runs.
     */
    private void initPlugin(InitCallback initCallback) {

        final AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);

        ResourceLoaderUtil.setmContext(activity);

        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            //作为入参传入init(Activity activity, AppParams appParams)
            @Override
            public void onExit() {
                exitBox(0, "未成年人游戏时间已到。", null);
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.d("HMS init success:");
                        isInit = true;
                        // buoyClient is null until this point. That is why login, onResume and
                        // onPause all check isInit before they touch it.
                        checkUpdate();
                        buoyClient = Games.getBuoyClient(activity);
                        buoyClient.showFloatWindow();
                        initCallback.onSuccess();
                        // A login that arrived before init finished is replayed here with the
                        // LoginCallBack stored in HMSCode.
                        if (isLogin) {
                            login(activity, HMSCode.getInstance().getLoginCallBack());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.d("e:" + e.toString());
                        // 7401 finishes the activity and exits, and 907135003 starts initPlugin
                        // again. Any other failure goes to initCallback.
                        if (e instanceof ApiException) {
                            int errcode = ((ApiException) e).getStatusCode();
                            if (errcode == 7401) {
                                activity.finish();
                                System.exit(0);
                            } else if (errcode == 907135003) {
                                initPlugin(mInitCallback);
                                return;
                            }
                        }
                        initCallback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Asks the HMS update client about a newer version using the application context.
     */
    public void checkUpdate() {
        appUpdateClient = JosApps.getAppUpdateClient(application.getApplicationContext());
        appUpdateClient.checkAppUpdate(application.getApplicationContext(), new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);

                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // An update dialog is shown only when the intent carries ApkUpgradeInfo.
                    if (info instanceof ApkUpgradeInfo) {
                        appUpdateClient.showUpdateDialog(application.getApplicationContext(), (ApkUpgradeInfo) info, true);
                    }
                    // When compulsoryUpdateCancel is true, the process ends with System.exit(0)
                    // right after the dialog call.
                    if (isExit) {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
    }

    /**
     * isLogin is set to the inverse of isInit, so it is true only while a login waits for init,
     * and a later login after init clears it. After init, the sign-in intent asks for an
     * authorization code and starts with request code 8188; onActivityResult matches that code and
     * routes the result to gameLogin. service is kept in a field because cancelAuthorization calls
     * it.
     */
    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        HMSCode.getInstance().setLoginCallBack(loginCallBack);
        isLogin = !isInit;
        // Before init succeeds, the sign-in waits in isLogin until init succeeds.
        if (!isInit) {
            return;
        }
        if (!isShowFloatWindow) {
            buoyClient.showFloatWindow();
        }
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setAuthorizationCode().createParams();
        service = AccountAuthManager.getService(activity, authParams);
        activity.startActivityForResult(service.getSignInIntent(), 8188);
    }

    /**
     * Refuses to start when the channel product id is empty: it shows a toast and never calls
     * payStatusCallBack. Otherwise the callback is stored in HMSCode, and HMSPayActivity is
     * started with the product id as goodsId and the server's out_trade_no as orderId.
     */
    @Override
    public void pay(YLPayParams ylPayParams, PayBean payBean, PayStatusCallBack payStatusCallBack) {
        if (TextUtils.isEmpty(payBean.getChannel_data().getProductId())) {
            ToastUtils.toastShow(activity, "productid is empty");
            return;
        }

        HMSCode.getInstance().setPayStatusCallBack(payStatusCallBack);

        Intent intent = new Intent(activity, HMSPayActivity.class);
        intent.putExtra("goodsId", payBean.getChannel_data().getProductId());
        intent.putExtra("orderId", payBean.getOut_trade_no());
        activity.startActivity(intent);
    }

    /**
     * Each role login triggers replenishmentOrder to query owned purchases.
     */
    @Override
    public void loginRole(YLUserExtraData ylUserExtraData) {
        replenishmentOrder();
    }

    /**
     * 8188 is the sign-in request started by login. 7021 opens the non-cancelable exit dialog.
     * 7400 and 7018 restart initPlugin, the same two codes that getCurrentPlayer retries on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (requestCode == 8188) {
            gameLogin(AccountAuthManager.parseAuthResultFromIntent(i));
        } else if (requestCode == 7021) {
            exitBox(0, "未实名认证不可进入游戏", null);
        } else if (requestCode == 7400 || requestCode == 7018) {
            initPlugin(mInitCallback);
        }
    }

    /**
     * On success it requests the game player, starts getCurrentPlayer, stores the authorization
     * code in HMSCode and writes the code to the log. On failure it only logs the error; no
     * callback is invoked here.
     */
    public void gameLogin(Task<AuthAccount> task) {
        if (task.isSuccessful()) {
            playersClient = Games.getPlayersClient(activity);
            playersClient.getGamePlayer();
            getCurrentPlayer();
            AuthAccount authAccount = task.getResult();

            HMSCode.getInstance().setAuthorizationCode(authAccount.getAuthorizationCode());

            Log.i(TAG, "serverAuthCode:" + authAccount.getAuthorizationCode());
        } else {
            Log.e(TAG, "sign in failed:" + task.getException().getMessage());
        }
    }

    /**
     * Gets the current player through PlayersClientImpl, cast from the client interface. An
     * ApiException with status 7400 or 7018 reruns initPlugin using mInitCallback.
     */
    public void getCurrentPlayer() {
        PlayersClient playersClient = Games.getPlayersClient(activity);
        Task<Player> task = ((PlayersClientImpl)playersClient).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        initPlugin(mInitCallback);
                    }
                }
            }
        });
    }

    /**
     * Both report logout result 0 at once, without making any HMS call.
     */
    @Override
    public void switchAccountLogin(LoginCallBack loginCallBack) {
        loginCallBack.onLogoutResult(0);
    }

    @Override
    public void logout(Activity activity, LoginCallBack loginCallBack) {
        loginCallBack.onLogoutResult(0);
    }

    //hms cancel authorization
    private void cancelAuthorization() {
        // Uses the service that login created, so it needs a login after init to have run first.
        Task<Void> task = service.cancelAuthorization();
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "onSuccess");
                } else {
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        int statusCode = ((ApiException) exception).getStatusCode();
                        Log.i(TAG, "onFailure: " + statusCode);
                    }
                }
            }
        });
    }

    /**
     * onResume and onPause keep isShowFloatWindow in step with the buoy, so a show or hide call is
     * made only when the state changes. Both do nothing until init has created buoyClient.
     */
    @Override
    public void onResume(Activity activity) {
        if (isInit && !isShowFloatWindow) {
            isShowFloatWindow = true;
            buoyClient.showFloatWindow();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (isInit && isShowFloatWindow) {
            isShowFloatWindow = false;
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);

    }

    @Override
    public void onInitADs(HashMap<String, Object> mHashMaps) {

    }

    @Override
    public void onInitStatistics(HashMap<String, Object> mHashMaps) {

    }

    //补单
    private void replenishmentOrder() {
        // Queries owned purchases of price type 0 from the IAP client. For each item it hands
        // purchaseToken, productId and developerPayload to HMSCode.setReplenishmentOrder.
        // optString falls back to HMSCode's order id when the payload key is missing.
        final OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature list is read at the same index, so it must have at least
                        // as many entries as the data list.
                        String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                        try {
                            // Purchases are forwarded only when HMSCode holds an order id longer
                            // than one character, each with the order id of its payload. A parse
                            // error skips only that item.
                            if (HMSCode.getInstance().getOrderId().length() > 1) {
                                JSONObject objectdata = new JSONObject(inAppPurchaseData);
                                String purchaseToken = objectdata.getString("purchaseToken");
                                String productId = objectdata.getString("productId");
                                HMSCode.getInstance().setReplenishmentOrder(purchaseToken, productId, objectdata.optString("developerPayload", HMSCode.getInstance().getOrderId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Process the exception information returned when the obtainOwnedPurchases API fails to be called.
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    iapApiException.getStatus();
                    iapApiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Type 1 gives a cancelable confirmation with a cancel button. Confirming calls
     * exitCallBack.exit before the process ends.
     */
    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        exitBox(1, "确认要退出游戏吗？", exitCallBack);
    }

    /**
     * Type 0 comes from the anti-addiction and activity-result paths and makes the dialog
     * non-cancelable, with a single exit button. Type 1 adds a cancel button that only dismisses
     * the dialog. Either positive button calls exitCallBack when one is given, finishes the
     * activity and ends the process. The activity field is the dialog's context, so init or login
     * must have set it first.
     */
    private void exitBox(int type, String msg, ExitCallBack exitCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String btnStr = "确认";
        if (type == 0) {
            builder.setCancelable(false);
            btnStr = "退出游戏";
        }
        builder.setTitle("温馨提示").setMessage(msg).setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitCallBack != null) {
                    exitCallBack.exit();
                }
                activity.finish();
                System.exit(0);
            }
        });
        if (type == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }
}
