package com.meituan.android.common.horn2.storage;

import java.util.Set;

/**
 * The config storage as the dev tools use it.
 */
public class DevConfigStorage {
    public final HornStorage storage;

    public DevConfigStorage(HornStorage storage) {
        this.storage = storage;
    }

    /**
     * Switches the type to the test environment or back.
     */
    public void setTestEnv(String key, boolean enable) {
        storage.setBoolean2(key, enable);
    }

    /**
     * Drops the stored config of the type.
     */
    public void remove(String key) {
        storage.remove(key);
    }

    /**
     * Keeps value as the debug copy of the type's config; null removes it.
     */
    public void setDebugConfig(String key, String value) {
        storage.setString2(key, value);
    }

    public DevStoredConfig getConfig(String key, int flags) {
        return new DevStoredConfig(storage.getConfig(key, flags));
    }

    /**
     * The types that have a stored config.
     */
    public Set<String> getKeys() {
        return storage.getKeys();
    }
}
