// Stand-in for HMS, which is not served.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {

    void onExit();
}
