/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigZ() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigZGetter implements IGet {
    public static final ReportsConfigZGetter INSTANCE = new ReportsConfigZGetter();

    private ReportsConfigZGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigZ();
    }
}
