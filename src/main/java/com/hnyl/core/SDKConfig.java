/*
 * Holds the SDK's fixed values and the backend address. BaseModel reads BASE_URL when it builds
 * its Retrofit client, so BASE_URL must be set before any model is created.
 */
package com.hnyl.core;

public class SDKConfig {

    //manifest meta-data names
    public static final String YL_GAME_ID = "YL_GAME_ID";
    public static final String YL_PKG_ID = "YL_PKG_ID";

    public static final String sdk_version = "1.0.0";
    public static final String os = "android";

    /**
     * The SDK backend's address, ending in "/"; the core sets it before the first request.
     */
    public static String BASE_URL;
}
