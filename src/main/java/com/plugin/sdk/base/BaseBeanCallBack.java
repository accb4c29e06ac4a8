/*
 * Gets the data field of a successful reply as JSON text, as RequestCallBack hands it.
 */
package com.plugin.sdk.base;

public interface BaseBeanCallBack {

    void onSuccess(String data);
}
