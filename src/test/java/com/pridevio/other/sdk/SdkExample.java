/*
 * Runs one channel plugin, registered as "HMSChannelSDK", through init, sign-in, order, purchase,
 * role report, logout and exit under Robolectric, with ModelImpl calling a BackendServer on a
 * loopback port. Answers come back asynchronously through the plugin callbacks and the Backend
 * listener, and each one is pushed into the replies queue. reply() blocks on that queue, so every
 * backend step waits for the one before it. The order is fixed: BASE_URL is set before any model
 * call, the sign-in's UserBean is stored in YLManager before an order is created, and the order's
 * PayBean must exist before pay(). Activities the plugin starts are read back from Robolectric
 * shadows and answered by the test, in place of the sign-in and purchase pages.
 */
package com.pridevio.other.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.hnyl.core.SDKConfig;
import com.hnyl.core.YLManager;
import com.hnyl.core.YLPayParams;
import com.hnyl.core.YLUserExtraData;
import com.hnyl.core.model.PayBean;
import com.hnyl.core.model.UserBean;
import com.hnyl.core.utils.Utils;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.ExitCallBack;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.callback.LoginCallBack;
import com.plugin.sdk.callback.PayStatusCallBack;
import com.plugin.sdk.model.LoginModel;
import com.plugin.sdk.model.ModelImpl;
import com.plugin.sdk.model.PayModel;
import com.pridevio.other.sdk.activity.HMSPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The start (mvn -q test -Dtest=SdkExample): plays the SDK core once through on the stand-ins
 * and prints what each step gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    //what the backend and the purchase hand back, in the order they come
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();

    /**
     * A field rather than a local, because the anonymous callbacks below call it after play() has
     * built it.
     */
    private ModelImpl model;

    /**
     * Receives every ModelImpl result and turns it into one entry in replies.
     */
    private final Backend backend = new Backend();

    @Test
    public void play() throws Exception {
        BackendServer server = new BackendServer();
        // Must be set before any model call, or requests would go to the configured address
        // instead of the local server.
        SDKConfig.BASE_URL = server.getAddress();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        model = new ModelImpl(10);

        HashMap<String, Object> channels = new HashMap<>();
        new HMSChannelSDK().onInitChannels(channels);
        // onInitChannels registers the plugin under this key. A missing key gives null, which
        // fails at attachBaseContext, and a different type fails this cast.
        MWChannels channel = (MWChannels) channels.get("HMSChannelSDK");
        // Follows the Application order: the base context is attached before onApplicationInit,
        // and both run before any activity exists.
        channel.attachBaseContext(app);
        channel.onApplicationInit(app);
        // setup() drives the activity to the resumed state, so the plugin can start other
        // activities from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The init result is only printed and never queued, so nothing waits for it.
        channel.init(activity, true, new ReportData(), new InitCallback() {
            @Override
            public void onSuccess() {
                System.out.println("init: success");
            }

            @Override
            public void onFailure(String msg) {
                System.out.println("init: failed, " + msg);
            }
        });

        LoginCallBack loginCallBack = new LoginCallBack() {
            @Override
            public void loginData(String chid, String chname, String data) {
                System.out.println("sign-in: channel " + chid + " " + chname + ", " + data);
                YLManager.getInstance().setChannelUserData(data);
                // The answer lands in Backend.onSuccessChannelLogin or onFailure, which are the
                // only things that feed the reply() below.
                model.loadChannelLogin(chid, chname, data, backend);
            }

            @Override
            public void verificationData(int type, String data) {
                System.out.println("replenish: " + data);
            }

            @Override
            public void onLogoutResult(int code) {
                System.out.println("logout: " + code);
            }
        };
        channel.login(activity, loginCallBack);
        // login() has started an activity for result. Its own intent is fed back as RESULT_OK, as
        // if the sign-in page had answered. If nothing was started,
        // getNextStartedActivityForResult gives null and this line fails.
        channel.onActivityResult(8188, Activity.RESULT_OK, shadowOf(activity).getNextStartedActivityForResult().intent);
        // Waits for the UserBean, or for a failure message. Either way, the order below is only
        // created after this returns.
        reply();

        final YLPayParams payParams = new YLPayParams();
        payParams.setMoney("6");
        payParams.setProductid("coin_60");
        // For the first order, the local backend answers with out_trade_no YL100001 and copies
        // "coin_60" into channel_data.productId.
        model.channelCreateOrder(payParams, "13", backend);
        // If order creation fails, onFailure queues a String, and this cast throws
        // ClassCastException.
        final PayBean order = (PayBean) reply();
        channel.pay(payParams, order, new PayStatusCallBack() {
            @Override
            public void verificationData(int type, String data) {
                System.out.println("purchase: paid, " + data);
                // Paid data goes on to the notify call under "pay/notify/huawei". Its answer, or
                // the strings queued by the two other callbacks, lets the reply() below return.
                model.channelOrderNotify("13", "pay/notify/huawei", data, order, backend);
            }

            @Override
            public void payFailed() {
                System.out.println("purchase: failed");
                replies.add("failed");
            }

            @Override
            public void closePay() {
                System.out.println("purchase: closed unpaid");
                replies.add("closed");
            }
        });
        // pay() starts HMSPayActivity from the game activity. Building it from that exact intent
        // gives it the extras the plugin put there.
        HMSPayActivity pay = Robolectric.buildActivity(HMSPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(pay).getNextStartedActivityForResult();
        // Hands the purchase page's intent back as its own result data, so the page's extras
        // become the result. purchaseReturnCode is never set here, so that page carries 60000 and
        // no purchase data.
        shadowOf(pay).receiveResult(page.intent, Activity.RESULT_OK, page.intent);
        // Returns the notify PayBean, or "failed" or "closed", or a backend failure message.
        reply();

        channel.loginRole(new YLUserExtraData());
        // Reuses loginCallBack, so the logout code arrives through onLogoutResult.
        channel.logout(activity, loginCallBack);
        channel.exitGame(new ExitCallBack() {
            @Override
            public void exit() {
                System.out.println("exit");
            }
        });
        // Assumes exitGame has shown an AlertDialog. If it has not, getLatestAlertDialog gives
        // null.
        System.out.println("exit dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        server.stop();
    }

    private Object reply() throws InterruptedException {
        Object reply = replies.poll(10, TimeUnit.SECONDS);
        // LinkedBlockingQueue refuses null elements, so null here can only mean that 10 seconds
        // passed with no reply.
        if (reply == null) {
            throw new IllegalStateException("no reply");
        }
        return reply;
    }

    /**
     * Serves both the login and the pay listener, so every backend call ends in one queued item:
     * the bean on success, or the message on failure.
     */
    private class Backend implements LoginModel.OnLoginDetailListener, PayModel.OnPayDetailListener {
        @Override
        public void onFailure(int requestCode, String msg) {
            System.out.println("backend call " + requestCode + " failed: " + msg);
            replies.add(msg);
        }

        /**
         * Queues nothing, so a reply() after a phone-operator login would time out. This run never
         * makes that call.
         */
        @Override
        public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
        }

        @Override
        public void onSuccessChannelLogin(UserBean userBean) {
            System.out.println("channel login: uid " + userBean.getUid() + ", username " + userBean.getUsername());
            // Stored before queuing, so YLManager already holds the session when reply() returns
            // and the order is created.
            YLManager.getInstance().setUserBean(userBean);
            replies.add(userBean);
        }

        @Override
        public void onSuccessChannelCreateOrder(PayBean payBean) {
            System.out.println("order: " + payBean.getOut_trade_no() + ", channel product " + payBean.getChannel_data().getProductId());
            replies.add(payBean);
        }

        @Override
        public void onSuccessChannelOrderNotify(PayBean payBean) {
            System.out.println("order notified: " + payBean.getOut_trade_no());
            replies.add(payBean);
        }
    }
}
