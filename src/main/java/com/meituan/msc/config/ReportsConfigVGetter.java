/*
 * Singleton IGet adapter. Each get() call reads MSCRenderReportsConfig.getReportsConfigV() at that
 * moment rather than caching a copy.
 */
package com.meituan.msc.config;

import com.sankuai.titans.protocol.utils.IGet;

public final class ReportsConfigVGetter implements IGet {
    public static final ReportsConfigVGetter INSTANCE = new ReportsConfigVGetter();

    private ReportsConfigVGetter() {
    }

    public static IGet getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return MSCRenderReportsConfig.getReportsConfigV();
    }
}
