/*
 * Wraps a JSON object as a readable bridge map and reads it in place. Nested objects and arrays
 * are handed out as new wrappers sharing the same JSON, so a change made through one view shows in
 * the other. Whole-map copies and type checks go through ConversionUtil.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A bridge map over a {@link JSONObject}: the JSON is read in place, and handed back by
 * {@link #getRealData()}.
 */
public class MSCReadableMap implements ReadableMap {
    protected final JSONObject data;

    public MSCReadableMap(JSONObject data) {
        // A null object becomes an empty one, so hasKey is then false and every getter returns its
        // default.
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject getRealData() {
        return data;
    }

    @Override
    public boolean hasKey(String name) {
        return data.has(name);
    }

    @Override
    public boolean isNull(String name) {
        return data.isNull(name);
    }

    @Override
    public boolean getBoolean(String name) {
        // As with the array, a value that is absent or can't be read as the type gives false, NaN
        // or 0 rather than an exception.
        return data.optBoolean(name);
    }

    @Override
    public double getDouble(String name) {
        return data.optDouble(name);
    }

    @Override
    public int getInt(String name) {
        return data.optInt(name);
    }

    @Override
    public String getString(String name) {
        // Checking isNull first gives null for a missing key or a JSON null, where optString would
        // give a string.
        return data.isNull(name) ? null : data.optString(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        JSONArray array = data.optJSONArray(name);
        return array == null ? null : new MSCReadableArray(array);
    }

    @Override
    public ReadableMap getMap(String name) {
        JSONObject object = data.optJSONObject(name);
        return object == null ? null : new MSCReadableMap(object);
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicFromObject(data.opt(name));
    }

    @Override
    public ReadableType getType(String name) {
        return ConversionUtil.typeOf(data.opt(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        // The keys iterator is taken once here and shared by the returned object, so each call
        // gives a single walk over the keys.
        final Iterator<String> keys = data.keys();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return ConversionUtil.convertJSONToMap(data);
    }

    @Override
    public int size() {
        return data.length();
    }

    @Override
    public Iterator<Map.Entry<String, Object>> getEntryIterator() {
        final Iterator<String> keys = data.keys();
        return new Iterator<Map.Entry<String, Object>>() {
            @Override
            public boolean hasNext() {
                return keys.hasNext();
            }

            @Override
            public Map.Entry<String, Object> next() {
                String key = keys.next();
                Object value = data.opt(key);
                // Only nested objects are wrapped; arrays, numbers, strings and JSONObject.NULL
                // are handed out as stored. For example, {"a":{"b":1},"c":[2]} gives (a, a map
                // over {"b":1}) and (c, the JSONArray [2]).
                if (value instanceof JSONObject) {
                    value = new MSCReadableMap((JSONObject) value);
                }
                // The entry is immutable, since setValue throws, so the map can't be changed
                // through an entry.
                return new AbstractMap.SimpleImmutableEntry<>(key, value);
            }
        };
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
