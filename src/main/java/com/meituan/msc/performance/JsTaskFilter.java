/*
 * A stateless singleton Predicate that casts each item to IndexedTimer and answers with
 * RenderSpendTimeStatistic.isRenderCompleteFrame, so every caller can share INSTANCE.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

public final class JsTaskFilter implements Predicate {
    public static final JsTaskFilter INSTANCE = new JsTaskFilter();

    private JsTaskFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return RenderSpendTimeStatistic.isRenderCompleteFrame((IndexedTimer) obj);
    }
}
