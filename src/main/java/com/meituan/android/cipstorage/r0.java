package com.meituan.android.cipstorage;

/**
 * Listener of a storage channel, registered with CIPStorageCenter.registerCIPStorageChangeListener.
 */
public interface r0 {
    /** The whole area of the channel was cleared. */
    void b(String channel, a0 config);

    /** The value of key changed or was removed. */
    void h(String channel, a0 config, String key);
}
