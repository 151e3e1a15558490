package com.meituan.android.neohybrid.neo.pool.persist;

import android.arch.lifecycle.Lifecycle;

import com.meituan.android.neohybrid.core.LoadType;
import com.meituan.android.neohybrid.core.NeoBuilder;
import com.meituan.android.neohybrid.core.NeoCoreType;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;

/**
 * A core made ahead for a pool, with its config; load() brings it to the stage its pool hands it
 * out at. Ready while the core is there and not destroyed.
 */
public abstract class PoolEntry {

    public enum Stage {
        INIT,
        CREATE_VIEW,
        LOAD_URL
    }

    public final NeoConfig config;
    public NeoHost neoPage;
    public Stage stage = Stage.INIT;
    public long createTime;
    public PoolEntry parent;

    public PoolEntry(NeoConfig config) {
        this.config = config;
        this.neoPage = NeoBuilder.newBuilder().setInitType(NeoCoreType.PRELOAD).build();
        if (config != null) {
            this.neoPage.config = config;
        }
        load();
    }

    public boolean isReady() {
        return neoPage != null && neoPage.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    public abstract LoadType getType();

    public abstract void load();

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setParent(PoolEntry parent) {
        this.parent = parent;
    }
}
