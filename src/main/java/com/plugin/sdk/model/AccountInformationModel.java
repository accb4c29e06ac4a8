/*
 * Changes to the signed-in account. Both results come back on one listener, which also gets
 * failures through BaseListener.
 */
package com.plugin.sdk.model;

import com.hnyl.core.model.UserBean;
import com.plugin.sdk.base.BaseListener;

public interface AccountInformationModel {

    /**
     * ModelImplTest binds mobile "13800000000" with type "bind" and an empty oldValue, and gets
     * back the same uid with that mobile as username.
     */
    void changePhone(String mobile, String verify, String oldValue, String type, OnAccountInformationDetailListener onAccountInformationDetailListener);

    void accountCancellation(OnAccountInformationDetailListener onAccountInformationDetailListener);

    interface OnAccountInformationDetailListener extends BaseListener {
        void onSuccessChangePhone(UserBean userBean);

        void onSuccessAccountCancellation();
    }
}
