package com.meituan.uuid;

/**
 * Told when the device's uuid changes, with the old and the new one.
 */
public interface UUIDChangedListener {
    void notifyChanged(String oldUuid, String newUuid);
}
