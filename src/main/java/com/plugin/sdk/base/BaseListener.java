/*
 * requestCode tells which call failed, so one listener can serve several calls.
 */
package com.plugin.sdk.base;

/**
 * What every backend listener hears when its call fails.
 */
public interface BaseListener {

    void onFailure(int requestCode, String msg);
}
