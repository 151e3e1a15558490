package com.meituan.android.paybase.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Reads or builds one JSON object in chained calls: parse(text).getString(key), or
 * create().put(key, value)...toJsonString().
 */
public class JsonBuilder {
    private final JsonObject jsonObject;

    private JsonBuilder(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public static JsonBuilder create() {
        return new JsonBuilder(new JsonObject());
    }

    /**
     * Text that is empty or not a JSON object gives an empty object.
     */
    public static JsonBuilder parse(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element != null && element.isJsonObject()) {
                return new JsonBuilder(element.getAsJsonObject());
            }
        } catch (Exception e) {
            // not a JSON object: read as empty
        }
        return create();
    }

    /**
     * A missing or null value answers null; an object or array answers its JSON text.
     */
    public String getString(String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public JsonBuilder put(String key, Object value) {
        jsonObject.add(key, JsonHelper.getGson().toJsonTree(value));
        return this;
    }

    public JsonBuilder add(String key, Object value) {
        return put(key, value);
    }

    public JsonBuilder putAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public String toJsonString() {
        return jsonObject.toString();
    }

    public String toJson() {
        return toJsonString();
    }
}
