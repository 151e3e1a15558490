package com.meituan.android.cipstorage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The storage center of one channel: put writes, get reads, contains tells whether a key is
 * there, delete removes it and clearDefault clears the persistent area.
 */
public class ChannelStorageCenter extends CIPStorageCenter {
    private static final Map<String, ChannelStorageCenter> CENTERS = new HashMap<>();

    public ChannelStorageCenter(Context context, String channel, int mode) {
        super(context, channel, mode);
    }

    public static ChannelStorageCenter getCenter(Context context, String channel) {
        return getCenter(context, channel, MODE_SINGLE_PROCESS);
    }

    /** One center a channel; the mode of the first call stays. */
    public static ChannelStorageCenter getCenter(Context context, String channel, int mode) {
        synchronized (CENTERS) {
            ChannelStorageCenter center = CENTERS.get(channel);
            if (center == null) {
                center = new ChannelStorageCenter(context, channel, mode);
                CENTERS.put(channel, center);
            }
            return center;
        }
    }

    public static File getFilePath(Context context, String channel, String name, a0 config) {
        return requestFilePath(context, channel, name, config);
    }

    public boolean contains(String key) {
        return isExist(key);
    }

    /** The object stored under key, or null when none is stored. */
    public <T> T loadObject(String key, ObjectStringSerializer<T> serializer) {
        String value = getString(key, null);
        return value == null ? null : serializer.deserializeFromString(value);
    }

    public <T> boolean saveObject(String key, T value, ObjectStringSerializer<T> serializer) {
        return setString(key, serializer.serializeAsString(value));
    }

    public boolean put(String key, String value) {
        return setString(key, value);
    }

    public boolean put(String key, Set<String> values) {
        return setStringSet(key, values);
    }

    public boolean put(String key, int value) {
        return setInteger(key, value);
    }

    public boolean put(String key, long value) {
        return setLong(key, value);
    }

    public boolean put(String key, float value) {
        return setFloat(key, value);
    }

    public boolean put(String key, boolean value) {
        return setBoolean(key, value);
    }

    public Map<String, ?> getAllOf(a0 config) {
        return getAll(config);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public Set<String> get(String key, Set<String> defValues) {
        return getStringSet(key, defValues);
    }

    public int get(String key, int defValue) {
        return getInteger(key, defValue);
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return getFloat(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean delete(String key) {
        return remove(key);
    }

    public boolean clearDefault() {
        return clearByDefaultConfig();
    }
}
