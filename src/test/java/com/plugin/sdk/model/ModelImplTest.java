/*
 * Drives ModelImpl's backend calls against a local BackendServer under Robolectric and checks what
 * reaches each listener. Every listener method puts a marker or the bean it received on a blocking
 * queue. reply waits for the next item, so results that arrive on Retrofit's threads are read in
 * the order they came. setUp sets BASE_URL before building the model, because BaseModel reads it
 * only in its constructor. Calls that need a user run signIn first, which stores the channel
 * login's user in YLManager.
 */
package com.plugin.sdk.model;

import static org.junit.Assert.*;

import com.hnyl.core.SDKConfig;
import com.hnyl.core.YLManager;
import com.hnyl.core.YLPayParams;
import com.hnyl.core.model.PackageDetailBean;
import com.hnyl.core.model.PayBean;
import com.hnyl.core.model.UserBean;
import com.hnyl.core.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ModelImplTest {

    /**
     * Lets Retrofit's callback threads hand results to the test thread, which blocks until one
     * arrives.
     */
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();

    /**
     * One listener serves every model call, so all results land on the same queue.
     */
    private final Listener listener = new Listener();

    private BackendServer server;

    private ModelImpl model;

    @Before
    public void setUp() throws IOException {
        // Gives Utils a context, so code that reads the manifest or device ids through it works in
        // the test.
        Utils.init(RuntimeEnvironment.getApplication());
        server = new BackendServer();
        // Must run before the model is built; changing BASE_URL later would not affect it.
        SDKConfig.BASE_URL = server.getAddress();
        model = new ModelImpl(5);
    }

    @After
    public void tearDown() {
        // Also runs after the failure test has already stopped the server itself.
        server.stop();
    }

    @Test
    public void reportReachesOnSuccessReportLog() throws InterruptedException {
        HashMap<String, String> extension = new HashMap<>();
        extension.put("clickid", "c-1");
        // The clickid goes along as an extension field; success is seen as the "reported" marker.
        model.loadReport("toutiao", extension, listener);
        assertEquals("reported", reply());
    }

    @Test
    public void privacyUrlIsForManifestGameAndAssetPackage() throws InterruptedException {
        model.loadPrivacyUrl(listener);
        // Comparing against server.getAddress() keeps the expectation right for whatever address
        // the server runs on.
        assertEquals(server.getAddress() + "privacy/1001/2001.html", ((PackageDetailBean) reply()).getPrivacy_url());
    }

    @Test
    public void changePhoneGivesSignedInUserWithNewMobile() throws InterruptedException {
        UserBean user = signIn();
        // Runs after signIn, so YLManager holds the user whose phone changes.
        model.changePhone("13800000000", "1234", "", "bind", listener);
        UserBean changed = (UserBean) reply();
        // The same uid with the mobile as the new username shows the account is kept and only
        // renamed.
        assertEquals(user.getUid(), changed.getUid());
        assertEquals("13800000000", changed.getUsername());
    }

    @Test
    public void accountCancellationReachesItsListener() throws InterruptedException {
        // Cancellation also needs a signed-in user, so the test signs in first.
        signIn();
        model.accountCancellation(listener);
        assertEquals("cancelled", reply());
    }

    @Test
    public void operatorLoginGivesUserOfCarrier() throws InterruptedException {
        model.loadPhoneNumberOperatorLogin("operator-token", "cmcc", listener);
        UserBean user = (UserBean) reply();
        // The name must be the carrier, an underscore and the uid; uid "42" gives "cmcc_42".
        assertEquals("cmcc_" + user.getUid(), user.getUsername());
        assertNotNull(user.getToken());
    }

    @Test
    public void channelLoginGivesSameUserForSameChannelData() throws InterruptedException {
        UserBean user = signIn();
        assertEquals("huawei_" + user.getUid(), user.getUsername());
        // A second login with the same channel JSON must resolve to the same account.
        assertEquals(user.getUid(), signIn().getUid());
    }

    @Test
    public void orderIsCreatedForProductAndNotified() throws InterruptedException {
        signIn();
        YLPayParams params = new YLPayParams();
        params.setMoney("6");
        params.setProductid("coin_60");
        // chid "13" matches the channel id that signIn uses.
        model.channelCreateOrder(params, "13", listener);
        PayBean order = (PayBean) reply();
        assertEquals("coin_60", order.getChannel_data().getProductId());
        // The notify path is relative and is posted under BASE_URL unescaped; callbackdata is the
        // channel's purchase JSON.
        model.channelOrderNotify("13", "pay/notify/huawei", "{\"purchaseToken\":\"t\"}", order, listener);
        // The notify reply must name the order that channelCreateOrder made.
        assertEquals(order.getOut_trade_no(), ((PayBean) reply()).getOut_trade_no());
    }

    @Test
    public void errorReplyAndFailedConnectionReachOnlyTheFailureWithRequestCode() throws InterruptedException {
        // An empty operator token gets an error reply, which reaches onFailure with the operator
        // login's code 2007.
        model.loadPhoneNumberOperatorLogin("", "cmcc", listener);
        assertEquals("failure:2007", reply());
        // With the server stopped, the next call fails to connect, and loadReport's code 5001
        // reaches onFailure through Retrofit's failure path.
        server.stop();
        model.loadReport("toutiao", new HashMap<String, String>(), listener);
        assertEquals("failure:5001", reply());
        // Half a second with nothing queued shows that neither failure also called a success
        // method.
        assertNull(replies.poll(500, TimeUnit.MILLISECONDS));
    }

    /**
     * Logs in over the channel and stores the user, as the core does after login.
     */
    private UserBean signIn() throws InterruptedException {
        model.loadChannelLogin("13", "huawei", "{\"authorizationCode\":\"code-1\"}", listener);
        UserBean user = (UserBean) reply();
        // Stored so the calls later in the same test find a signed-in user.
        YLManager.getInstance().setUserBean(user);
        return user;
    }

    private Object reply() throws InterruptedException {
        // Ten seconds bounds a call that hangs; a timeout fails with "no reply" instead of
        // blocking the run.
        Object reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply", reply);
        return reply;
    }

    /**
     * Implements all five listener interfaces, so their shared onFailure records one marker format
     * for every call.
     */
    private class Listener implements DataLogModel.OnDataLogDetailListener, PrivacyUrlModel.OnPrivacyUrlDetailListener,
            AccountInformationModel.OnAccountInformationDetailListener, LoginModel.OnLoginDetailListener, PayModel.OnPayDetailListener {
        @Override
        public void onFailure(int requestCode, String msg) {
            // Only the code is recorded, so failure checks don't depend on the server's message
            // text.
            replies.add("failure:" + requestCode);
        }

        @Override
        public void onSuccessReportLog() {
            replies.add("reported");
        }

        @Override
        public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
            replies.add(packageDetailBean);
        }

        @Override
        public void onSuccessChangePhone(UserBean userBean) {
            replies.add(userBean);
        }

        @Override
        public void onSuccessAccountCancellation() {
            replies.add("cancelled");
        }

        @Override
        public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
            replies.add(userBean);
        }

        @Override
        public void onSuccessChannelLogin(UserBean userBean) {
            replies.add(userBean);
        }

        @Override
        public void onSuccessChannelCreateOrder(PayBean payBean) {
            replies.add(payBean);
        }

        @Override
        public void onSuccessChannelOrderNotify(PayBean payBean) {
            replies.add(payBean);
        }
    }
}
