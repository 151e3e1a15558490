package com.meituan.android.pay.base.utils.serialize;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * The name callers use for the Gson helpers; they live in GsonUtils2.
 */
public class GsonUtils extends GsonUtils2 {

    /**
     * A JSON text or element as a JsonObject; anything that is not an object gives an empty one.
     */
    @NonNull
    public static JsonObject stringToJson(Object raw) {
        return toJsonObject(raw);
    }
}
