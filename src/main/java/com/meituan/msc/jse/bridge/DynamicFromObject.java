package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link Dynamic} over a value taken out of a bridge map or array (or handed in by the
 * caller): JSON maps and arrays are read through the bridge's JSON types.
 */
public class DynamicFromObject implements Dynamic {
    private final Object object;

    public DynamicFromObject(Object object) {
        this.object = object == JSONObject.NULL ? null : object;
    }

    @Override
    public boolean isNull() {
        return object == null;
    }

    @Override
    public boolean asBoolean() {
        if (object instanceof String) {
            return Boolean.parseBoolean((String) object);
        }
        return object != null && (Boolean) object;
    }

    @Override
    public double asDouble() {
        if (object instanceof String) {
            return Double.parseDouble((String) object);
        }
        return ((Number) object).doubleValue();
    }

    @Override
    public int asInt() {
        // Numbers arrive as doubles from JS: the fraction is cut off.
        return (int) asDouble();
    }

    @Override
    public String asString() {
        return object == null ? null : String.valueOf(object);
    }

    @Override
    public ReadableArray asArray() {
        if (object instanceof ReadableArray) {
            return (ReadableArray) object;
        }
        if (object instanceof JSONArray) {
            return new MSCReadableArray((JSONArray) object);
        }
        return object == null ? null : new MSCReadableArray((JSONArray) ConversionUtil.toJSON(object));
    }

    @Override
    public ReadableMap asMap() {
        if (object instanceof ReadableMap) {
            return (ReadableMap) object;
        }
        if (object instanceof JSONObject) {
            return new MSCReadableMap((JSONObject) object);
        }
        return object == null ? null : new MSCReadableMap((JSONObject) ConversionUtil.toJSON(object));
    }

    @Override
    public ReadableType getType() {
        return ConversionUtil.typeOf(object);
    }

    @Override
    public void recycle() {
        // Nothing is pooled.
    }
}
