package com.meituan.android.common.horn.extra.sync;

/**
 * Queries against stored sync state: readiness, load status, per-type enabled, allowed and blocked
 * checks, the uuid, and lookups by key.
 */
public interface SyncStore {
    boolean isReady();

    boolean isLoaded();

    boolean isEnabled(String type);

    String uuid();

    String getValue(String key);

    boolean isAllowed(String type);

    boolean isBlocked(String type);
}
