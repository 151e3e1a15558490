package com.meituan.android.neohybrid.neo.pool.persist;

import android.arch.lifecycle.Lifecycle;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;

/**
 * A core kept for its url once its page is loaded: a {@link LoadUrlEntry} that can also ask
 * for a core that has already run.
 */
public class PersistPoolEntry extends LoadUrlEntry {

    public static PersistPoolEntry create(NeoConfig config, PoolEntry parent, long time) {
        PersistPoolEntry entry = new PersistPoolEntry(config);
        entry.setCreateTime(time);
        entry.setParent(parent);
        return entry;
    }

    public PersistPoolEntry(NeoConfig config) {
        super(config);
    }

    /**
     * The core when ready; with isUseRunReal only one that has already run (been created).
     */
    public NeoHost obtainPage(boolean isUseRunReal) {
        if (!isReady()) {
            return null;
        }
        if (isUseRunReal && !neoPage.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return null;
        }
        return neoPage;
    }
}
