/*
 * Fetches the privacy page address; ModelImplTest expects it under the server's own address.
 */
package com.plugin.sdk.model;

import com.hnyl.core.model.PackageDetailBean;
import com.plugin.sdk.base.BaseListener;

public interface PrivacyUrlModel {

    void loadPrivacyUrl(OnPrivacyUrlDetailListener onPrivacyUrlDetailListener);

    interface OnPrivacyUrlDetailListener extends BaseListener {
        void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean);
    }
}
