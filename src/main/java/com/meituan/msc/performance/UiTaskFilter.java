/*
 * A stateless singleton Predicate that casts each item to IndexedTimer and answers with
 * RenderSpendTimeStatistic.isFirstRenderFrame; INSTANCE is shared.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

public final class UiTaskFilter implements Predicate {

    public static final UiTaskFilter INSTANCE = new UiTaskFilter();

    private UiTaskFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return RenderSpendTimeStatistic.isFirstRenderFrame((IndexedTimer) obj);
    }
}
