// Stand-in for HMS, which is not served.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    /**
     * Set by a test: the update that the store offers; null while none is pending.
     */
    public static ApkUpgradeInfo pendingUpdate;

    /**
     * The update whose dialog was shown last.
     */
    public static ApkUpgradeInfo shownUpdate;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (pendingUpdate != null) {
            intent.putExtra("updatesdk_update_info", pendingUpdate);
        }
        callBack.onUpdateInfo(intent);
    }

    /**
     * Only records info and shows nothing, whereas HMS opens the update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        shownUpdate = info;
    }
}
