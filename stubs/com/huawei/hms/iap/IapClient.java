// Stand-in for HMS, which is not served.
package com.huawei.hms.iap;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    /**
     * Set by a test: what the purchase page reports: 60000 (cancelled, unpaid), 0 (paid), ...
     */
    public static int purchaseReturnCode = 60000;

    /**
     * Set by a test: the status code with which the next purchase request fails; 0 lets it succeed.
     */
    public static int nextRequestFailure;

    //purchase token -> purchase data, for each paid purchase not yet consumed
    private static final Map<String, String> owned = new LinkedHashMap<>();

    /**
     * Reaches no server and ignores the price type. The outcome comes from purchaseReturnCode, not
     * from a user paying, as it would in HMS.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        int failure = nextRequestFailure;
        nextRequestFailure = 0;
        if (failure != 0) {
            return new Task<>(null, new IapApiException(failure));
        }
        Intent page = new Intent("com.huawei.hms.iap.purchase").putExtra("returnCode", purchaseReturnCode);
        if (purchaseReturnCode == 0) {
            JsonObject data = new JsonObject();
            data.addProperty("purchaseToken", UUID.randomUUID().toString());
            data.addProperty("productId", req.getProductId());
            data.addProperty("developerPayload", req.getDeveloperPayload());
            owned.put(data.get("purchaseToken").getAsString(), data.toString());
            page.putExtra("inAppPurchaseData", data.toString());
        }
        return new Task<>(new PurchaseIntentResult(new Status(page)), null);
    }

    /**
     * Ignores req, so every unconsumed purchase comes back in one list. HMS returns only the
     * requested price type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(owned.values())), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (owned.remove(req.getPurchaseToken()) == null) {
            //the product is not owned
            return new Task<>(null, new IapApiException(60052));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(intent.getIntExtra("returnCode", -1), intent.getStringExtra("inAppPurchaseData"));
    }
}
