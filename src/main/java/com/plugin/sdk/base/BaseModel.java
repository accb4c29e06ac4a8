/*
 * Builds the Retrofit client for the calls in RequestAPI, with Gson parsing the replies;
 * subclasses use requestAPI.
 */
package com.plugin.sdk.base;

import com.hnyl.core.SDKConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseModel {

    protected RequestAPI requestAPI;

    /**
     * @param timeoutCode the connect and read timeout, in seconds
     */
    public BaseModel(int timeoutCode) {
        // Both timeouts use the same value; a model built with 5 waits up to 5 seconds to connect
        // and 5 seconds for each read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutCode, TimeUnit.SECONDS)
                .readTimeout(timeoutCode, TimeUnit.SECONDS)
                .build();
        // BASE_URL is read once, here. Retrofit rejects a null address or one whose path does not
        // end in "/".
        requestAPI = new Retrofit.Builder()
                .baseUrl(SDKConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestAPI.class);
    }
}
