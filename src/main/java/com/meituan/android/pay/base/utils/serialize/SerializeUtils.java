package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a bean into a map under its serialized names (null fields left out); strings, numbers and
 * booleans stay as they are, nested objects and arrays become JSON elements.
 */
public final class SerializeUtils {

    private SerializeUtils() {
    }

    public static Map<String, Object> toObjectMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        JsonElement tree = GsonProvider2.getGson().toJsonTree(bean);
        if (!tree.isJsonObject()) {
            return map;
        }
        for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonPrimitive()) {
                JsonPrimitive p = value.getAsJsonPrimitive();
                map.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean()
                        : p.isNumber() ? p.getAsNumber() : p.getAsString());
            } else if (!value.isJsonNull()) {
                map.put(e.getKey(), value);
            }
        }
        return map;
    }

    /**
     * The JSON parsed into the class, null when it does not parse (see GsonUtils2).
     */
    public static <T> T safeFromJson(String json, Class<T> classOfT) {
        return GsonUtils2.safeFromJson(json, classOfT);
    }
}
