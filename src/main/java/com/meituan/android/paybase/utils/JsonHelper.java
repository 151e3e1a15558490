package com.meituan.android.paybase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds small JSON texts for request parameters: newBuilder().put(key, value)...build(); and
 * reads a JSON object's values: parse(text).getString(key).
 */
public final class JsonHelper {

    private final JsonObject jsonObject;

    private JsonHelper(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * A text that is not a JSON object throws.
     */
    public static JsonHelper parse(String json) {
        return new JsonHelper(new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * A value that is missing or JSON null reads as false; a string reads as "true" or not.
     */
    public boolean getBoolean(String key) {
        JsonElement element = jsonObject.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    /**
     * A string value as it is, an object or array as its JSON text; null when missing or JSON null.
     */
    public String getString(String key) {
        return asString(jsonObject.get(key));
    }

    /**
     * Every entry with its value flattened to a string as getString reads it.
     */
    public HashMap<String, String> toStringMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), asString(entry.getValue()));
        }
        return map;
    }

    private static String asString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static Gson getGson() {
        return GsonUtils2.getGson();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final JsonObject jsonObject = new JsonObject();

        /**
         * A null value is written as JSON null; any other value as Gson serializes it.
         */
        public Builder put(String key, Object value) {
            jsonObject.add(key, getGson().toJsonTree(value));
            return this;
        }

        public String build() {
            return jsonObject.toString();
        }
    }
}
