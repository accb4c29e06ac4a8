/*
 * Every call is a form-encoded POST relative to BASE_URL, with the map's entries sent as form
 * fields. Replies are parsed into a Gson JsonObject, so RequestCallBack can read code, msg and
 * data.
 */
package com.plugin.sdk.base;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The SDK backend's calls. Each reply is {"code": 0 on success, "msg": ..., "data": ...}.
 */
public interface RequestAPI {

    @FormUrlEncoded
    @POST("report/media")
    Call<JsonObject> getReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("package/privacy")
    Call<JsonObject> getPrivacyUrl(@FieldMap Map<String, Object> map);

    /**
     * Calls made for a user send its token in a "token" header rather than in the form.
     */
    @FormUrlEncoded
    @POST("account/phone")
    Call<JsonObject> getChangePhone(@Header("token") String token, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("account/cancel")
    Call<JsonObject> getAccountCancellation(@Header("token") String token, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("login/operator")
    Call<JsonObject> getPhoneNumberOperatorLogin(@FieldMap Map<String, Object> map);

    /**
     * type is put into the path; for example, "huawei" posts to login/channel/huawei.
     */
    @FormUrlEncoded
    @POST("login/channel/{type}")
    Call<JsonObject> getChannelLogin(@Path("type") String type, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("pay/order")
    Call<JsonObject> getChannelCreateOrder(@Header("token") String token, @FieldMap Map<String, Object> map);

    /**
     * encoded = true keeps the slashes in notifyurl, so "pay/notify/huawei" posts to BASE_URL +
     * pay/notify/huawei instead of one escaped path segment.
     */
    @FormUrlEncoded
    @POST("{notifyurl}")
    Call<JsonObject> getChannelOrderNotify(@Header("token") String token, @Path(value = "notifyurl", encoded = true) String notifyurl,
                                           @FieldMap Map<String, Object> map);
}
