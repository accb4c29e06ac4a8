// Stand-in for HMS, which is not served.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {

    public int getReturnCode() {
        return 0;
    }

    public String getErrMsg() {
        return "success";
    }
}
