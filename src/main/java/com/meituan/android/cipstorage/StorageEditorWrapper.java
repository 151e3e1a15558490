/*
 * Adapts a CIPStorageCenter to the Editor interface. Each editor call goes straight to the
 * matching store method and returns this, so calls can be chained. Nothing is queued, and no
 * separate commit step is needed.
 */
package com.meituan.android.cipstorage;

import java.util.Set;

@Deprecated
public class StorageEditorWrapper implements CIPStorageCenter.Editor {
    /**
     * Public and non-final, so it can be replaced after construction. It must be non-null before
     * any editor method runs, or the call throws NullPointerException.
     */
    public CIPStorageCenter storageCenter;

    /**
     * Keeps the given store as is. Every later call acts on that one instance.
     */
    public StorageEditorWrapper(CIPStorageCenter storageCenter) {
        this.storageCenter = storageCenter;
    }

    /**
     * A putX call maps to setX on the store. For example, putLong("k", 5) becomes setLong("k", 5),
     * and the call returns this wrapper.
     */
    @Override
    public CIPStorageCenter.Editor putLong(String key, long value) {
        storageCenter.setLong(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putString(String key, String value) {
        storageCenter.setString(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putBoolean(String key, boolean value) {
        storageCenter.setBoolean(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putStringSet(String key, Set<String> values) {
        storageCenter.setStringSet(key, values);
        return this;
    }

    /**
     * Removes the key at once through the store rather than marking it for a later commit.
     */
    @Override
    public CIPStorageCenter.Editor remove(String key) {
        storageCenter.remove(key);
        return this;
    }

    /**
     * Clearing goes straight to the store as well; this wrapper holds no state of its own.
     */
    @Override
    public CIPStorageCenter.Editor clearByDefaultConfig() {
        storageCenter.clearByDefaultConfig();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor clearByConfig(Callback2 callback2) {
        storageCenter.clearByConfig(callback2);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putDouble(String key, double value) {
        storageCenter.setDouble(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putFloat(String key, float value) {
        storageCenter.setFloat(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putInteger(String key, int value) {
        storageCenter.setInteger(key, value);
        return this;
    }

    /**
     * Each WithConfig variant passes its Callback2 to the store overload that takes one, under the
     * name setX rather than putX.
     */
    @Override
    public CIPStorageCenter.Editor putFloatWithConfig(String key, float value, Callback2 config) {
        storageCenter.setFloat(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeWithConfig(String key, Callback2 config) {
        storageCenter.remove(key, config);
        return this;
    }

    /**
     * Editor names differ from the store's names here: removeChannel calls removeChannelObject,
     * and removeStorage and removeCache below likewise call the methods ending in Object.
     */
    @Override
    public CIPStorageCenter.Editor removeChannel() {
        storageCenter.removeChannelObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putStringWithConfig(String key, String value, Callback2 config) {
        storageCenter.setString(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeStorage() {
        storageCenter.removeStorageObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeCache() {
        storageCenter.removeCacheObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putStringSetWithConfig(String key, Set<String> values, Callback2 config) {
        storageCenter.setStringSet(key, values, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putLongWithConfig(String key, long value, Callback2 config) {
        storageCenter.setLong(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putBooleanWithConfig(String key, boolean value, Callback2 config) {
        storageCenter.setBoolean(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putIntegerWithConfig(String key, int value, Callback2 config) {
        storageCenter.setInteger(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor putDoubleWithConfig(String key, double value, Callback2 config) {
        storageCenter.setDouble(key, value, config);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeUserData() {
        storageCenter.removeUserData();
        return this;
    }

    /**
     * Like every method here, it returns this after the store call, so a chain keeps going.
     */
    @Override
    public CIPStorageCenter.Editor removeNonUserObject() {
        storageCenter.removeNonUserObject();
        return this;
    }
}
