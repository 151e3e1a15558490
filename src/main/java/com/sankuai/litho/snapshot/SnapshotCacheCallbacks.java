/*
 * Receives the snapshot caches, keyed by int, once caching succeeds.
 */
package com.sankuai.litho.snapshot;

import android.util.SparseArray;

public interface SnapshotCacheCallbacks {
    void cacheSuccess(SparseArray<SnapshotCache> cacheList);
}
