/*
 * Binds an AtomicReference and an AtomicLong into a Predicate whose test hands both, with the item
 * cast to IndexedTimer, to RenderSpendTimeStatistic.accumulateRenderDuration.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceTimeFilter implements Predicate {

    /**
     * Both holders are the very objects the creator passed in, so any update made through them
     * during filtering is visible to the creator afterwards.
     */
    public final AtomicReference reference;
    public final AtomicLong timestamp;

    public ReferenceTimeFilter(AtomicReference reference, AtomicLong timestamp) {
        this.reference = reference;
        this.timestamp = timestamp;
    }

    public static Predicate create(AtomicReference reference,
                                   AtomicLong timestamp) {
        return new ReferenceTimeFilter(reference, timestamp);
    }

    @Override
    public boolean test(Object obj) {
        return RenderSpendTimeStatistic.accumulateRenderDuration(reference, timestamp, (IndexedTimer) obj);
    }

}
