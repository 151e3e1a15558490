/*
 * A stateless singleton Predicate that casts each item to IndexedTimer and delegates to
 * RenderSpendTimeStatistic.isNativeRenderFrame; all callers can share INSTANCE.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

public final class ShadowTaskFilter implements Predicate {

    public static final ShadowTaskFilter INSTANCE = new ShadowTaskFilter();

    private ShadowTaskFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return RenderSpendTimeStatistic.isNativeRenderFrame((IndexedTimer) obj);
    }
}
