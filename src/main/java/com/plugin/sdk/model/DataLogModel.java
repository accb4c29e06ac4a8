/*
 * Reports a media event with extra fields, for example media "toutiao" with a clickid; success
 * carries no data.
 */
package com.plugin.sdk.model;

import com.plugin.sdk.base.BaseListener;

import java.util.HashMap;

public interface DataLogModel {

    void loadReport(String media, HashMap<String, String> extension, OnDataLogDetailListener onDataLogDetailListener);

    interface OnDataLogDetailListener extends BaseListener {
        void onSuccessReportLog();
    }
}
