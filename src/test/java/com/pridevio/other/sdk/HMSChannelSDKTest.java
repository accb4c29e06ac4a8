/*
 * Exercises the Huawei channel plug-in under Robolectric through the MWChannels interface. The HMS
 * classes it uses expose static fields that the tests set to choose outcomes: init failures, a
 * play-time limit, a pending update, purchase return codes, and failing requests or player
 * queries. Core implements all four callback interfaces and records each call as a short text in
 * events, so one assertion checks a whole sequence and its order. setUp registers the plug-in and
 * runs attachBaseContext and onApplicationInit as an app would. It also resets the static purchase
 * code and pending update, so one test's settings don't carry into the next.
 */
package com.pridevio.other.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hnyl.core.YLPayParams;
import com.hnyl.core.YLUserExtraData;
import com.hnyl.core.model.PayBean;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.utils.JsonUtil;
import com.pridevio.other.sdk.activity.HMSPayActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HMSChannelSDKTest {

    /**
     * Every callback appends here in call order, for example "init" or "login:13:huawei:{...}".
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Passed as every callback, so all of the plug-in's reports end up in events.
     */
    private final Core core = new Core();

    private Activity activity;

    private MWChannels channel;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> channels = new HashMap<>();
        // The registering instance only fills the map; the tests use the instance stored under
        // "HMSChannelSDK", as the core would.
        new HMSChannelSDK().onInitChannels(channels);
        channel = (MWChannels) channels.get("HMSChannelSDK");
        // Called before onApplicationInit, the same order an application's startup uses.
        channel.attachBaseContext(app);
        channel.onApplicationInit(app);
        // Static, so it is reset each time; the tests that need a paid purchase set it to 0
        // themselves.
        IapClient.purchaseReturnCode = 60000;
        // Cleared so that only pendingUpdateShowsUpdateDialog sees an update.
        AppUpdateClient.pendingUpdate = null;
    }

    @Test
    public void onInitChannelsRegistersANewChannelUnderItsName() {
        HashMap<String, Object> channels = new HashMap<>();
        HMSChannelSDK registering = new HMSChannelSDK();
        registering.onInitChannels(channels);
        assertTrue(channels.get("HMSChannelSDK") instanceof HMSChannelSDK);
        // assertNotSame shows the map gets a new object, not the one whose onInitChannels ran.
        assertNotSame(registering, channels.get("HMSChannelSDK"));
    }

    @Test
    public void initAfterApplicationStartShowsBuoyAndReportsSuccess() {
        init();
        assertEquals(Arrays.asList("init"), events);
        // After init the game's floating buoy is shown without waiting for onResume.
        assertTrue(Games.getBuoyClient(activity).showing);
    }

    @Test
    public void initFailureIsReportedOrRetriedFor907135003ThenRunsWaitingLogin() {
        // With this failure, init reports it, and the login that follows starts no sign-in.
        JosAppsClient.nextInitFailure = 907135002;
        init();
        channel.login(activity, core);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // With this code, init is tried again until it succeeds, and only "init" is reported. The
        // login left waiting then starts the sign-in activity with request code 8188.
        JosAppsClient.nextInitFailure = 907135003;
        init();
        assertEquals(Arrays.asList("init failed:HMS status 907135002", "init"), events);
        assertEquals(8188, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void playTimeLimitShowsDialogThatOnlyExits() {
        // When the play-time limit is reached, init shows a dialog whose only way on is leaving
        // the game.
        JosAppsClient.playTimeLimit = true;
        init();
        assertExitOnlyDialog("未成年人游戏时间已到。");
    }

    @Test
    public void pendingUpdateShowsUpdateDialog() {
        ApkUpgradeInfo update = new ApkUpgradeInfo();
        AppUpdateClient.pendingUpdate = update;
        init();
        // The plug-in must hand the exact update info it was given to the update display.
        assertSame(update, AppUpdateClient.shownUpdate);
    }

    @Test
    public void signInHandsAuthorizationCodeToLoginData() throws JSONException {
        init();
        channel.login(activity, core);
        // Login starts the sign-in activity for a result with request code 8188.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8188, signIn.requestCode);
        channel.onActivityResult(8188, Activity.RESULT_OK, signIn.intent);
        String code = signIn.intent.getStringExtra("authorizationCode");
        // The authorization code from the result intent comes back wrapped as
        // {"authorizationCode": code}, with chid "13" and channel name "huawei".
        assertEquals(Arrays.asList("init", "login:13:huawei:" + new JSONObject().put("authorizationCode", code)), events);
    }

    @Test
    public void loginBeforeInitAndFailedSignInCallNothing() {
        // Init without a callback leaves login starting nothing, and a cancelled 8188 result
        // reports nothing.
        channel.init(activity, true, new ReportData());
        channel.login(activity, core);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        channel.onActivityResult(8188, Activity.RESULT_CANCELED, new Intent());
        assertTrue(events.isEmpty());
    }

    @Test
    public void otherResultsAndFailedPlayerQueryInitAgainOrStopTheGame() {
        init();
        // Result code 7021 leads to the exit-only dialog with the message asserted here.
        channel.onActivityResult(7021, Activity.RESULT_OK, null);
        assertExitOnlyDialog("未实名认证不可进入游戏");
        // Results 7400 and 7018 each run init again, and so does a player query that fails with
        // 7018 after sign-in, giving four "init" events counting the first.
        channel.onActivityResult(7400, Activity.RESULT_OK, null);
        channel.onActivityResult(7018, Activity.RESULT_OK, null);
        channel.login(activity, core);
        PlayersClientImpl.nextFailure = 7018;
        channel.onActivityResult(8188, Activity.RESULT_OK, shadowOf(activity).getNextStartedActivityForResult().intent);
        assertEquals(Arrays.asList("init", "init", "init", "init"), events.subList(0, 4));
    }

    @Test
    public void payStartsPurchaseOfChannelProductOrToastsWhenItIsEmpty() {
        init();
        // An empty channel productId only toasts "productid is empty" and starts no activity.
        channel.pay(new YLPayParams(), payBean("YL100001", ""), core);
        assertEquals("productid is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        channel.pay(new YLPayParams(), payBean("YL100001", "coin_60"), core);
        // A valid order starts HMSPayActivity with goodsId taken from channel_data.productId and
        // orderId taken from out_trade_no.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMSPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("coin_60", intent.getStringExtra("goodsId"));
        assertEquals("YL100001", intent.getStringExtra("orderId"));
    }

    @Test
    public void paidPurchaseReachesVerificationDataAndIsReplenishedOnRoleLogin() throws JSONException {
        init();
        channel.login(activity, core);
        // Return code 0 makes the purchase page report a paid purchase.
        IapClient.purchaseReturnCode = 0;
        HMSPayActivity pay = purchase("YL100001", "coin_60");
        Intent page = finishPurchase(pay);
        String token = new InAppPurchaseData(page.getStringExtra("inAppPurchaseData")).getPurchaseToken();
        // Android's JSONObject keeps insertion order, so this text matches only if the plug-in
        // writes purchaseToken, productId and orderId in this order.
        String data = new JSONObject().put("purchaseToken", token).put("productId", "coin_60").put("orderId", "YL100001").toString();
        assertEquals(Arrays.asList("init", "verify:1:" + data), events);
        assertTrue(pay.isFinishing());

        // With order id "1", loginRole reports nothing more; with "YL100002", it reports the same
        // verification data again.
        HMSCode.getInstance().setOrderId("1");
        channel.loginRole(new YLUserExtraData());
        assertEquals(2, events.size());
        HMSCode.getInstance().setOrderId("YL100002");
        channel.loginRole(new YLUserExtraData());
        assertEquals("verify:1:" + data, events.get(2));
    }

    @Test
    public void purchaseWithoutPaymentClosesOrFailsOrEndsSilently() {
        init();
        // The page returns OK while the return code is still 60000 from setUp, which ends the
        // purchase with closePay.
        HMSPayActivity unpaid = purchase("YL100001", "coin_60");
        finishPurchase(unpaid);
        assertTrue(unpaid.isFinishing());
        // A request that fails with 60050 ends with payFailed and finishes the activity before any
        // page opens.
        IapClient.nextRequestFailure = 60050;
        HMSPayActivity failed = purchase("YL100002", "coin_60");
        assertTrue(failed.isFinishing());
        HMSPayActivity noData = purchase("YL100003", "coin_60");
        ShadowActivity.IntentForResult page = shadowOf(noData).getNextStartedActivityForResult();
        // A cancelled page with no data finishes the activity and reports nothing.
        shadowOf(noData).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(noData.isFinishing());
        assertEquals(Arrays.asList("init", "closed", "failed"), events);
    }

    @Test
    public void orderIdIsKeptThreeSecondsAfterStartUnlessAlreadyOwnedWhichIsConsumed() throws InterruptedException {
        init();
        IapClient.purchaseReturnCode = 0;
        // The first purchase is paid, so its order id YL100001 is kept.
        finishPurchase(purchase("YL100001", "coin_60"));
        // With 60051, the owned purchase is consumed, leaving no owned purchases, and the activity
        // finishes.
        IapClient.purchaseReturnCode = 60051;
        HMSPayActivity owned = purchase("YL100002", "coin_60");
        finishPurchase(owned);
        assertTrue(owned.isFinishing());
        assertTrue(Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList().isEmpty());
        // Sleeps past the 3-second mark with a 500 ms margin on the real clock, so this test takes
        // at least 3.5 seconds.
        Thread.sleep(3500);
        // The kept order id is still the first paid one, not YL100002.
        assertEquals("YL100001", HMSCode.getInstance().getOrderId());
    }

    @Test
    public void logoutAndSwitchAccountReportZero() {
        // Both calls report code 0 through onLogoutResult, with no init needed first.
        channel.logout(activity, core);
        channel.switchAccountLogin(core);
        assertEquals(Arrays.asList("logout:0", "logout:0"), events);
    }

    @Test
    public void resumeShowsAndPauseHidesBuoyOncePerChange() {
        init();
        BuoyClient buoy = Games.getBuoyClient(activity);
        // Calls are counted from after init, since init itself already shows the buoy.
        int calls = buoy.calls;
        channel.onResume(activity);
        // A second onResume while the buoy is shown must not call it again; the same goes for
        // onPause below.
        channel.onResume(activity);
        assertTrue(buoy.showing);
        assertEquals(calls + 1, buoy.calls);
        channel.onPause(activity);
        channel.onPause(activity);
        assertFalse(buoy.showing);
        assertEquals(calls + 2, buoy.calls);
    }

    @Test
    public void exitGameAsksAndCancelOnlyDismisses() {
        // Exit needs no init callback; the dialog asks for confirmation, with "确认" as the positive
        // button.
        channel.init(activity, true, new ReportData());
        channel.exitGame(core);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs work that the click posted, such as the dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling must not call exit.
        assertTrue(events.isEmpty());
    }

    private void init() {
        // The init variant with a callback, the only one after which login works.
        channel.init(activity, true, new ReportData(), core);
    }

    private void assertExitOnlyDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Back and outside taps can't close the dialog, and the negative button is hidden, so
        // leaving is the only choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    private static PayBean payBean(String orderId, String productId) {
        // PayBean has no setters, so it is built through Gson as a backend reply would be;
        // ("YL100001","coin_60") gives out_trade_no YL100001 and channel productId coin_60.
        return JsonUtil.deserialize("{\"out_trade_no\":\"" + orderId + "\",\"channel_data\":{\"productId\":\"" + productId + "\"}}", PayBean.class);
    }

    //the purchase activity that pay() asks for, started
    private HMSPayActivity purchase(String orderId, String productId) {
        channel.pay(new YLPayParams(), payBean(orderId, productId), core);
        // Built from the Intent that pay started, so the activity receives the goodsId and orderId
        // extras.
        return Robolectric.buildActivity(HMSPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    //hands the purchase page's outcome back to the purchase activity
    private Intent finishPurchase(HMSPayActivity pay) {
        ShadowActivity.IntentForResult page = shadowOf(pay).getNextStartedActivityForResult();
        // The purchase page is started for a result with request code 6666.
        assertEquals(6666, page.requestCode);
        // The page's own intent is returned as the result data, since it carries the purchase
        // extras the activity reads, such as inAppPurchaseData.
        shadowOf(pay).receiveResult(page.intent, Activity.RESULT_OK, page.intent);
        return page.intent;
    }

    /**
     * Implements every callback the plug-in uses, each adding a distinct text to events.
     */
    private class Core implements InitCallback, LoginCallBack, PayStatusCallBack, ExitCallBack {
        @Override
        public void onSuccess() {
            events.add("init");
        }

        @Override
        public void onFailure(String msg) {
            events.add("init failed:" + msg);
        }

        @Override
        public void loginData(String chid, String chname, String data) {
            events.add("login:" + chid + ":" + chname + ":" + data);
        }

        @Override
        public void verificationData(int type, String data) {
            events.add("verify:" + type + ":" + data);
        }

        @Override
        public void onLogoutResult(int code) {
            events.add("logout:" + code);
        }

        @Override
        public void payFailed() {
            events.add("failed");
        }

        @Override
        public void closePay() {
            events.add("closed");
        }

        @Override
        public void exit() {
            events.add("exit");
        }
    }
}
