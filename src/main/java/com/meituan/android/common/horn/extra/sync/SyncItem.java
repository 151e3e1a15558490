package com.meituan.android.common.horn.extra.sync;

/**
 * A type with its version; ReleaseItem is an implementation.
 */
public interface SyncItem {
    /**
     * A sync type with its version, where -1 means no version.
     */
    String getType();

    long getVersion();
}
