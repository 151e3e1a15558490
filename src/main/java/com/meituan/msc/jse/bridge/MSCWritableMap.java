package com.meituan.msc.jse.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A bridge map that is filled into its {@link JSONObject}.
 */
public class MSCWritableMap extends MSCReadableMap implements WritableMap {

    public MSCWritableMap() {
        this(new JSONObject());
    }

    public MSCWritableMap(JSONObject data) {
        super(data);
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // A null key or a NaN or infinite number is refused; the key is then left unset.
            data.remove(key);
        }
    }

    @Override
    public void putNull(String key) {
        put(key, JSONObject.NULL);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value == null ? JSONObject.NULL : value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        put(key, ConversionUtil.toJSON(value));
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        put(key, ConversionUtil.toJSON(value));
    }

    @Override
    public void merge(ReadableMap source) {
        JSONObject other = (JSONObject) ConversionUtil.toJSON(source);
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, other.opt(key));
        }
    }
}
