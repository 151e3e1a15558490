/*
 * A pool entry that counts as ready once its load method has moved it to the CREATE_VIEW stage. It
 * exposes its inherited page so that NormalPool can hand it out.
 */
package com.meituan.android.neohybrid.neo.pool.persist;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.LoadType;

public class CreateViewEntry extends PoolEntry {
    public static CreateViewEntry create(NeoConfig config, long time) {
        CreateViewEntry createViewEntry = new CreateViewEntry(config);
        createViewEntry.setCreateTime(time);
        // Entries of this kind never have a parent entry.
        createViewEntry.setParent(null);
        return createViewEntry;
    }

    public CreateViewEntry(NeoConfig config) {
        super(config);
    }

    @Override
    public boolean isReady() {
        return super.isReady() && stage == Stage.CREATE_VIEW;
    }

    @Override
    public LoadType getType() {
        return LoadType.PRE_LOAD;
    }

    @Override
    public void load() {
        setStage(Stage.CREATE_VIEW);
    }

    public NeoHost getNeoPage() {
        return neoPage;
    }
}
