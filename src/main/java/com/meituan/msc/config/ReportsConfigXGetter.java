/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigX() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigXGetter implements IGet {
    public static final ReportsConfigXGetter INSTANCE = new ReportsConfigXGetter();

    private ReportsConfigXGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigX();
    }
}
