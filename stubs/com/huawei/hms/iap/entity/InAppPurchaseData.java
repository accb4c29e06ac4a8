// Stand-in for HMS, which is not served.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final String purchaseToken;

    /**
     * Reads only purchaseToken, whereas HMS's class parses every purchase field, such as
     * productId.
     */
    public InAppPurchaseData(String json) throws JSONException {
        purchaseToken = new JSONObject(json).getString("purchaseToken");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
