package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bridge array that is filled into its {@link JSONArray}.
 */
public class MSCWritableArray extends MSCReadableArray implements WritableArray {

    public MSCWritableArray() {
        super();
    }

    public MSCWritableArray(JSONArray data) {
        super(data);
    }

    @Override
    public void pushNull() {
        data.put(JSONObject.NULL);
    }

    @Override
    public void pushBoolean(boolean value) {
        data.put(value);
    }

    @Override
    public void pushDouble(double value) {
        try {
            data.put(value);
        } catch (Exception e) {
            // A NaN or infinite number has no JSON form: it goes in as null.
            data.put(JSONObject.NULL);
        }
    }

    @Override
    public void pushInt(int value) {
        data.put(value);
    }

    @Override
    public void pushString(String value) {
        data.put(value == null ? JSONObject.NULL : value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        data.put(ConversionUtil.toJSON(array));
    }

    @Override
    public void pushMap(ReadableMap map) {
        data.put(ConversionUtil.toJSON(map));
    }
}
