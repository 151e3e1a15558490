package com.meituan.uuid;

/**
 * Told when the device uuid changes from the old value to the new one.
 */
public interface UUIDChangedListener {

    void notifyChanged(String oldUuid, String newUuid);
}
