/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigA() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigAGetter implements IGet {
    public static final ReportsConfigAGetter INSTANCE = new ReportsConfigAGetter();

    private ReportsConfigAGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigA();
    }
}
