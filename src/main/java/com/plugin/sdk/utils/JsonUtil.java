/*
 * One Gson instance for all callers, which works because Gson is thread-safe.
 */
package com.plugin.sdk.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    /**
     * Gson returns null for empty or null json rather than throwing.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
