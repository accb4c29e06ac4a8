// Stand-in for HMS, which is not served.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {

    /**
     * Set by a test: the status code with which the next init fails; 0 lets it succeed.
     */
    public static int nextInitFailure;

    /**
     * Set by a test: at the next init, HMS signals that a minor's play time is up.
     */
    public static boolean playTimeLimit;

    /**
     * Completes at once without HMS Core, failing only with a test-set code.
     */
    public Task<Void> init(AppParams appParams) {
        if (playTimeLimit) {
            playTimeLimit = false;
            appParams.antiAddictionCallback.onExit();
        }
        int failure = nextInitFailure;
        nextInitFailure = 0;
        return new Task<>(null, failure == 0 ? null : new ApiException(failure));
    }
}
