package com.meituan.android.neohybrid.neo.pool;

import com.meituan.android.neohybrid.core.config.NeoConfig;

/**
 * The pools' common types.
 */
public class PoolManager {

    /**
     * A request to make a core ahead for a config; valid while it has a config.
     */
    public static class PreloadTask {
        public final com.meituan.android.neohybrid.neo.pool.PreloadTask.PreloadPriority priority;
        public final NeoConfig config;
        public final long createTime;

        public PreloadTask(com.meituan.android.neohybrid.neo.pool.PreloadTask.PreloadPriority priority, NeoConfig config, long createTime) {
            this.priority = priority;
            this.config = config;
            this.createTime = createTime;
        }

        public boolean isValid() {
            return config != null;
        }

        public NeoConfig getConfig() {
            return config;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
