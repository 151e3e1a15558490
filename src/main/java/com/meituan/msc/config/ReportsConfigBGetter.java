/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigB() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigBGetter implements IGet {
    public static final ReportsConfigBGetter INSTANCE = new ReportsConfigBGetter();

    private ReportsConfigBGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigB();
    }
}
