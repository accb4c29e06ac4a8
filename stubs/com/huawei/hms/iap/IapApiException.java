// Stand-in for HMS, which is not served.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {

    public IapApiException(int statusCode) {
        super(statusCode);
    }

    public Status getStatus() {
        return new Status(null);
    }
}
