package com.meituan.android.common.horn.extra.sync;

/**
 * The single completion signal returned by SyncManager.subscribe; it carries no result data.
 */
public interface SyncCallback {
    void onComplete();
}
