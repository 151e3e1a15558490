/*
 * Converts between Gson's JsonElement tree and org.json's JSONObject by round-tripping through
 * JSON text with the shared plain Gson instance. Any failure is logged and returns null instead of
 * throwing. GsonProvider2 registers it for JSONObject on its adapted Gson.
 */
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 在 Gson 的 JsonElement 与 org.json.JSONObject 之间相互转换，转换失败时返回 null
 */
public class FixedJSONObjectTypeAdapter
        implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {

    @Override
    public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // An element that is not a JSON object, such as an array, a primitive or JsonNull,
            // makes the JSONObject constructor throw and yields null.
            return new JSONObject(GsonProvider2.getGson().toJson(json));
        } catch (Exception e) {
            ThrowableWrapper.wrap(e).logError();
            return null;
        }
    }

    @Override
    public JsonElement serialize(final JSONObject src, final Type typeOfSrc, final JsonSerializationContext context) {
        try {
            // A null src also throws inside the try, so it ends in a logged null.
            return GsonProvider2.getGson().fromJson(src.toString(), JsonElement.class);
        } catch (Exception e) {
            ThrowableWrapper.wrap(e).logError();
            return null;
        }
    }
}
