/*
 * Converts Android Bundles to maps and walks Gson JSON trees along a chain of keys. getJsonElement
 * and setJsonElement descend the same way: each key but the last must name a nested object, or the
 * walk stops. setJsonElement only replaces a final key that already exists. parseData parses a
 * JSON string with the shared Gson instance and returns its top-level "data" member, and
 * parseDataToString turns that member back into text.
 */
package com.meituan.android.neohybrid.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.util.gson.GsonFactory;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {

    public static final String DATA_KEY = "data";

    /**
     * A null Bundle yields an empty map rather than null.
     */
    public static Map<String, Object> bundleToMap(Bundle data) {
        Map<String, Object> map = new HashMap<>();
        if (data == null) {
            return map;
        }
        for (String key : data.keySet()) {
            map.put(key, data.get(key));
        }
        return map;
    }

    /**
     * For {"a":{"b":1}}, keys "a","b" return 1. Keys "a","b","c" return null, because 1 is not an
     * object to descend into.
     */
    public static JsonElement getJsonElement(JsonObject root, String... splits) {
        if (root == null || splits == null || splits.length == 0) {
            return null;
        }
        JsonObject jsonObject = root;
        JsonElement jsonElement = root;
        for (int i = 0; i < splits.length; i++) {
            jsonElement = jsonObject.get(splits[i]);
            if (jsonElement == null) {
                return null;
            }
            if (i == splits.length - 1) {
                return jsonElement;
            }
            else if (jsonElement instanceof JsonObject) {
                jsonObject = (JsonObject) jsonElement;
            } else {
                return null;
            }
        }
        return jsonElement;
    }

    public static JsonElement parseData(String data) {
        //只支持json的响应
        if (TextUtils.isEmpty(data)) {
           return null;
        }
        // Malformed JSON or a non-object root, such as a bare array, yields null, since parse
        // errors are swallowed here.
        try {
            JsonElement jsonElement = GsonFactory.getGson().fromJson(data, JsonElement.class);
            if (jsonElement.isJsonObject()) {
                return ((JsonObject) jsonElement).get(DATA_KEY);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String parseDataToString(String data) {
        JsonElement jsonElement = parseData(data);
        // A JSON null "data" member is a JsonNull, not Java null, so it comes back as the text
        // "null".
        return jsonElement != null ? jsonElement.toString() : null;
    }

    public static void setJsonElement(JsonObject root, JsonElement data, String... splits) {
        if (root == null || splits == null || splits.length == 0) {
            return;
        }
        JsonObject jsonObject = root;
        JsonElement jsonElement = root;
        for (int i = 0; i < splits.length; i++) {
            jsonElement = jsonObject.get(splits[i]);
            if (jsonElement == null) {
                return;
            }
            if (i == splits.length - 1) {
                break;
            }
            else if (jsonElement instanceof JsonObject) {
                jsonObject = (JsonObject) jsonElement;
            } else {
                return;
            }

        }
        // The loop only reaches here by its break, with the final key found, so the add overwrites
        // an existing member. Missing paths return earlier and leave root unchanged.
        if (jsonElement != null) {
            jsonObject.add(splits[splits.length - 1], data);
        }
    }
}
