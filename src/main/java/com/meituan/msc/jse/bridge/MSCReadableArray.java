/*
 * Wraps a JSON array as a readable bridge array, with each getter reading the wrapped array
 * directly. Nested arrays and objects come back as new wrappers over the same JSON, while type
 * checks and whole-array copies go through ConversionUtil.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A bridge array over a {@link JSONArray}: the JSON is read in place, and handed back by
 * {@link #getRealData()}.
 */
public class MSCReadableArray implements ReadableArray {
    protected final JSONArray data;

    public MSCReadableArray() {
        this(new JSONArray());
    }

    public MSCReadableArray(JSONArray data) {
        // A null array is replaced by an empty one, so every getter can read data without a null
        // check; the field is final and never changes.
        this.data = data == null ? new JSONArray() : data;
    }

    public JSONArray getRealData() {
        return data;
    }

    @Override
    public int size() {
        return data.length();
    }

    @Override
    public boolean isNull(int index) {
        return data.isNull(index);
    }

    @Override
    public boolean getBoolean(int index) {
        // The opt readers give a default instead of throwing: false, NaN or 0 for an entry that is
        // missing or can't be read as that type.
        return data.optBoolean(index);
    }

    @Override
    public double getDouble(int index) {
        return data.optDouble(index);
    }

    @Override
    public int getInt(int index) {
        return data.optInt(index);
    }

    @Override
    public String getString(int index) {
        // isNull is checked first because optString would give a string for a JSON null or a
        // missing entry. An index past the end therefore gives null.
        return data.isNull(index) ? null : data.optString(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        JSONArray array = data.optJSONArray(index);
        return array == null ? null : new MSCReadableArray(array);
    }

    @Override
    public ReadableMap getMap(int index) {
        JSONObject object = data.optJSONObject(index);
        return object == null ? null : new MSCReadableMap(object);
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicFromObject(data.opt(index));
    }

    @Override
    public ReadableType getType(int index) {
        return ConversionUtil.typeOf(data.opt(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return ConversionUtil.convertJSONToList(data);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
