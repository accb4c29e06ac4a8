/*
 * Gson fills this from the privacy reply's data; privacy_url stays null if the reply lacks it.
 */
package com.hnyl.core.model;

public class PackageDetailBean {

    //隐私协议地址
    private String privacy_url;

    public String getPrivacy_url() {
        return privacy_url;
    }
}
