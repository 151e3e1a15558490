/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigW() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigWGetter implements IGet {
    public static final ReportsConfigWGetter INSTANCE = new ReportsConfigWGetter();

    private ReportsConfigWGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigW();
    }
}
