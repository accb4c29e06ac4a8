/*
 * A transparent activity, started with goodsId and orderId extras, that runs one in-app purchase
 * through the HMS IAP client. onCreate reads the extras and requests a purchase intent whose
 * developer payload is the order id. The payment screen is launched with request code 6666, and
 * onActivityResult branches on the returned code. Success reports the token through
 * HMSCode.setData and cancel calls closePay. Codes -1 and 60051 start replenishment, which lists
 * owned purchases and consumes each one. Meanwhile a delayed task from onStart stores the order id
 * unless replenishment has cleared isReplaceOrderId.
 */
package com.pridevio.other.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.plugin.sdk.utils.LogUtil;
import com.plugin.sdk.utils.ThreadPoolUtil;
import com.pridevio.other.sdk.HMSCode;

import org.json.JSONException;

public class HMSPayActivity extends Activity {

    private Activity activity;

    /**
     * These defaults are overwritten in onCreate; getStringExtra returns null when an extra is
     * missing.
     */
    private String goodsId = "1";

    private String orderId = "1";

    /**
     * Cleared when the result takes the replenishment path, so the delayed task in onStart skips
     * overwriting the stored order id.
     */
    private boolean isReplaceOrderId = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        orderId = intent.getStringExtra("orderId");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is read when the task runs, not when it is scheduled, so a replenishment result
        // that arrives before the delay ends still stops the write.
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                if (isReplaceOrderId) {
                    HMSCode.getInstance().setOrderId(orderId);
                }
            }
        }, 3L);
    }

    private void init() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(goodsId);
        req.setPriceType(0);
        // The order id travels as developer payload, so it is attached to the purchase record.
        req.setDeveloperPayload(orderId);
        Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        // This launches the payment screen; its result returns to onActivityResult
                        // under the same request code.
                        status.startResolutionForResult(activity, 6666);
                    } catch (IntentSender.SendIntentException exp) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.d("e:%s", e.toString());
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
                // Any failure to create the intent, whether or not it is an IapApiException, is
                // reported as a payment failure before the activity closes.
                HMSCode.getInstance().payFailed();
                finish();
            }
        });
    }

    private void replenishmentOrder() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // A null result or purchase list ends the activity without consuming
                        // anything.
                        if (result == null || result.getInAppPurchaseDataList() == null) {
                            activity.finish();
                            return;
                        }
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                            // Each owned purchase string is passed on by index, so several consume
                            // requests can be in flight at once.
                            consumeProduct(inAppPurchaseData);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                        }
                        // A failed query only closes the activity; HMSCode is not notified.
                        finish();
                    }
                });
    }

    private void consumeProduct(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // InAppPurchaseData is the object class encapsulated by IAP, which contains the parameters of purchase.
        String purchaseToken = "";
        try {
            // If the purchase data does not parse as JSON, the token stays an empty string and the
            // consume request is still sent with it.
            purchaseToken = new InAppPurchaseData(inAppPurchaseData).getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(purchaseToken);
        Iap.getIapClient(activity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        LogUtil.d(result.getReturnCode() + ":" + result.getErrMsg());
                        // The activity finishes when any consume request completes, whether it
                        // succeeded or failed.
                        activity.finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            LogUtil.d(apiException.getStatusCode() + ":" + apiException.getMessage());
                        }
                        activity.finish();
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the flow started in init uses 6666; results for other request codes are ignored.
        if (requestCode == 6666) {
            // With no intent data the outcome cannot be parsed, so the activity closes without
            // calling HMSCode.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                finish();
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            LogUtil.d("purchaseResultInfo.returnCode:%s",purchaseResultInfo.getReturnCode());
            switch (purchaseResultInfo.getReturnCode()) {
                // Codes -1 and 60051 take the same path: replenishment, with the delayed order-id
                // write turned off.
                case -1:
                    //补单
                    isReplaceOrderId = false;
                    replenishmentOrder();
                    break;
                case 60051:
                    //补单
                    isReplaceOrderId = false;
                    replenishmentOrder();
                    break;
                case 60000:

                    /* :User cancels the payment. */
                    Log.v("YOUYI_SDK", "用户取消");
                    // Cancel is reported through closePay, not payFailed.
                    HMSCode.getInstance().closePay();
                    finish();
                    break;
                case 0:
                    try {
                        // The token comes from the returned purchase data, while goodsId and
                        // orderId come from the launching intent; there is no break, so control
                        // falls into default and the activity finishes.
                        HMSCode.getInstance().setData(new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData()).getPurchaseToken(), goodsId, orderId);
                    } catch (JSONException e) {
                        // A parse failure is only logged, so no success data reaches HMSCode, but
                        // the activity still finishes through default.
                        LogUtil.d("e:%s", e.toString());
                    }
                default:
                    finish();
                    break;
            }
        }
    }


}
