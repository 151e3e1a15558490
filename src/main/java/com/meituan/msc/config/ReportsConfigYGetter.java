/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigY() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigYGetter implements IGet {
    public static final ReportsConfigYGetter INSTANCE = new ReportsConfigYGetter();

    private ReportsConfigYGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigY();
    }
}
