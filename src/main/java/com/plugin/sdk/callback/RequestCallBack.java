/*
 * Turns Retrofit's two outcomes into the SDK's listener calls. Every outcome calls exactly one of
 * onSuccess or onFailure, and each request builds its own instance with its own code, such as 2007
 * or 5001 in ModelImplTest.
 */
package com.plugin.sdk.callback;

import com.google.gson.JsonObject;
import com.plugin.sdk.base.BaseBeanCallBack;
import com.plugin.sdk.base.BaseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful backend reply's data to the BaseBeanCallBack, and an error reply or a failed
 * call to the listener with this call's request code.
 */
public class RequestCallBack implements Callback<JsonObject> {

    private final int requestCode;

    private final BaseListener listener;

    private final BaseBeanCallBack baseBeanCallBack;

    public RequestCallBack(int requestCode, BaseListener listener, BaseBeanCallBack baseBeanCallBack) {
        this.requestCode = requestCode;
        this.listener = listener;
        this.baseBeanCallBack = baseBeanCallBack;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Retrofit leaves body null for a non-2xx HTTP status, so a 500 reaches the listener as
        // "HTTP 500".
        JsonObject body = response.body();
        if (body == null) {
            listener.onFailure(requestCode, "HTTP " + response.code());
        } else if (body.get("code").getAsInt() != 0) {
            listener.onFailure(requestCode, body.get("msg").getAsString());
        } else {
            // String.valueOf turns the data element back into JSON text: an object stays {...}, a
            // string keeps its quotes, and a missing data field gives "null".
            baseBeanCallBack.onSuccess(String.valueOf(body.get("data")));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Connection errors such as a refused connection land here; ModelImplTest sees code 5001
        // after stopping the server.
        listener.onFailure(requestCode, t.toString());
    }
}
