// Stand-in for HMS, which is not served.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    //the stand-in signs nothing
    public List<String> getInAppSignature() {
        // One empty string per purchase, where HMS gives each purchase's signature.
        return new ArrayList<>(Collections.nCopies(inAppPurchaseDataList.size(), ""));
    }
}
