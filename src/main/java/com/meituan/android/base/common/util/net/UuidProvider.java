/*
 * Supplies a UUID string on demand and lets callers register and unregister callbacks that receive
 * one.
 */
package com.meituan.android.base.common.util.net;

public interface UuidProvider {
    void addCallback(UuidCallback uuidCallback);

    String getUUID();

    void removeCallback(UuidCallback uuidCallback);

    public interface UuidCallback {
        void onUuidReceived(String uuid);
    }
}
