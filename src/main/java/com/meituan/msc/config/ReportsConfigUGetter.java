/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigU() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigUGetter implements IGet {
    public static final ReportsConfigUGetter INSTANCE = new ReportsConfigUGetter();

    private ReportsConfigUGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigU();
    }
}
