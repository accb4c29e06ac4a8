/*
 * onFailure gets a reason text, such as "HMS status 907135002" in the tests.
 */
package com.plugin.sdk.callback;

public interface InitCallback {

    void onSuccess();

    void onFailure(String msg);
}
