package com.meituan.android.pay.common.component.titans;

import com.meituan.android.pay.base.utils.serialize.GsonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a bean into the JSONObject that a bridge answers the page with (its Gson form); null, or
 * a bean whose form is not an object, gives an empty object.
 */
public final class JsonConverter {

    private JsonConverter() {
    }

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(GsonUtils2.toJsonObject(bean).toString());
        } catch (JSONException | RuntimeException e) {
            return new JSONObject();
        }
    }
}
