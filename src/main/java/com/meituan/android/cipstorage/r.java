package com.meituan.android.cipstorage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The storage center of one channel under its short names: a(...) writes, b(...) reads, a(key)
 * tells whether a key is there, b(key) removes it and d() clears the persistent area.
 */
public class r extends CIPStorageCenter {
    private static final Map<String, r> CENTERS = new HashMap<>();

    public r(Context context, String channel, int mode) {
        super(context, channel, mode);
    }

    public static r a(Context context, String channel) {
        return a(context, channel, MODE_SINGLE_PROCESS);
    }

    /** One center a channel; the mode of the first call stays. */
    public static r a(Context context, String channel, int mode) {
        synchronized (CENTERS) {
            r center = CENTERS.get(channel);
            if (center == null) {
                center = new r(context, channel, mode);
                CENTERS.put(channel, center);
            }
            return center;
        }
    }

    public static File a(Context context, String channel, String name, a0 config) {
        return requestFilePath(context, channel, name, config);
    }

    public boolean a(String key) {
        return isExist(key);
    }

    /** The object stored under key, or null when none is stored. */
    public <T> T a(String key, ag<T> serializer) {
        String value = getString(key, null);
        return value == null ? null : serializer.deserializeFromString(value);
    }

    public <T> boolean a(String key, T value, ag<T> serializer) {
        return setString(key, serializer.serializeAsString(value));
    }

    public boolean a(String key, String value) {
        return setString(key, value);
    }

    public boolean a(String key, Set<String> values) {
        return setStringSet(key, values);
    }

    public boolean a(String key, int value) {
        return setInteger(key, value);
    }

    public boolean a(String key, long value) {
        return setLong(key, value);
    }

    public boolean a(String key, float value) {
        return setFloat(key, value);
    }

    public boolean a(String key, boolean value) {
        return setBoolean(key, value);
    }

    public Map<String, ?> b(a0 config) {
        return getAll(config);
    }

    public String b(String key, String defValue) {
        return getString(key, defValue);
    }

    public Set<String> b(String key, Set<String> defValues) {
        return getStringSet(key, defValues);
    }

    public int b(String key, int defValue) {
        return getInteger(key, defValue);
    }

    public long b(String key, long defValue) {
        return getLong(key, defValue);
    }

    public float b(String key, float defValue) {
        return getFloat(key, defValue);
    }

    public boolean b(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean b(String key) {
        return remove(key);
    }

    public boolean d() {
        return clearByDefaultConfig();
    }
}
