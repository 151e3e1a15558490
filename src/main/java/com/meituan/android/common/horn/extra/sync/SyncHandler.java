package com.meituan.android.common.horn.extra.sync;

import android.support.annotation.NonNull;

/**
 * Receives per-type version updates and a reset notice; instances are registered through
 * SyncManager.addHandler.
 */
public interface SyncHandler {
    void onUpdate(@NonNull String type, long version);

    void onReset();
}
