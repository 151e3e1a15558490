/*
 * Turns a Gson tree recursively into plain Java values: objects become HashMaps, arrays
 * ArrayLists, JSON null becomes null, and booleans and strings stay as they are. deserialize is
 * the entry point Gson calls, and toMap and toValue call each other to follow the nesting to any
 * depth.
 */
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a Map without turning whole numbers into doubles: 3 stays a Long,
 * 3.5 becomes a Double.
 */
public class FixedNumberParseAdapter implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Input that is not an object, such as an array, a primitive or null, gives null instead
        // of an error.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        return toMap(json.getAsJsonObject());
    }

    public static Map<String, Object> toMap(JsonObject object) {
        // A member whose value is JSON null keeps its key with a null value.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    public static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<Object> list = new ArrayList<>();
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double value = primitive.getAsDouble();
            // A number becomes a Long only when it is finite, whole and within Long's range. 3.0
            // gives Long 3, 3.5 stays a Double, and 1e20 exceeds Long.MAX_VALUE, so it stays the
            // Double 1.0E20.
            if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < Long.MAX_VALUE) {
                // The Long is read from the primitive itself, not cast from the double.
                return primitive.getAsLong();
            }
            return value;
        }
        // Every other primitive is a JSON string, so a quoted "3" stays the String "3" and is not
        // turned into a number.
        return primitive.getAsString();
    }
}
