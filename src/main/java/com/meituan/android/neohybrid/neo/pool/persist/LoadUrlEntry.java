/*
 * A pool entry, optionally linked to a parent entry, that LoadUrlPool queues per URL. It counts as
 * ready once load has moved it to the LOAD_URL stage.
 */
package com.meituan.android.neohybrid.neo.pool.persist;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.LoadType;

public class LoadUrlEntry extends PoolEntry {
    public static LoadUrlEntry create(NeoConfig config, PoolEntry parent, long time) {
        LoadUrlEntry loadUrlEntry = new LoadUrlEntry(config);
        loadUrlEntry.setCreateTime(time);
        loadUrlEntry.setParent(parent);
        return loadUrlEntry;
    }

    public LoadUrlEntry(NeoConfig config) {
        super(config);
    }

    @Override
    public boolean isReady() {
        // Reaching LOAD_URL alone is not enough; the base readiness check must pass as well.
        return super.isReady() && stage == Stage.LOAD_URL;
    }

    @Override
    public LoadType getType() {
        return LoadType.PRE_LOAD;
    }

    @Override
    public void load() {
        setStage(Stage.LOAD_URL);
    }

    public NeoHost getNeoPage() {
        return neoPage;
    }
}
