/*
 * Callback that is invoked with an offline resource and a flag saying whether it is available.
 */
package com.meituan.android.recce.offline;

public interface OfflineCallback {

    void apply(OfflineResource resource, boolean isAvailable);
}
