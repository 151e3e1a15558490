/*
 * A stateless factory, reached through INSTANCE, that wraps a priority, a config and a creation
 * time into a PoolManager.PreloadTask; NORMAL is the only priority there is.
 */
package com.meituan.android.neohybrid.neo.pool;

import com.meituan.android.neohybrid.core.config.NeoConfig;

/**
 * Makes the pools' preload tasks.
 */
public final class PreloadTask {
    public static final PreloadTask INSTANCE = new PreloadTask();

    public enum PreloadPriority {
        NORMAL
    }

    public PoolManager.PreloadTask create(PreloadPriority priority, NeoConfig config, long createTime) {
        return new PoolManager.PreloadTask(priority, config, createTime);
    }
}
