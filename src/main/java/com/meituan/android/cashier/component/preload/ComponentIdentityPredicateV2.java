/*
 * Wraps one PayComponentPreloaderV2 as a ChainableFilter whose test accepts a preloader that
 * PreloadManagerV2.isSameComponent judges the same as the wrapped one; and, or and negate pass
 * this filter to Predicates so it combines with other filters.
 */
package com.meituan.android.cashier.component.preload;

import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.Predicates;

public final class ComponentIdentityPredicateV2 implements ChainableFilter {
    public final PayComponentPreloaderV2 component;

    public ComponentIdentityPredicateV2(PayComponentPreloaderV2 component) {
        this.component = component;
    }

    @Override
    public final boolean test(Object target) {
        // The cast passes null through, but a non-null target of another type throws
        // ClassCastException.
        return PreloadManagerV2.isSameComponent(component, (PayComponentPreloaderV2) target);
    }

    @Override
    public ChainableFilter and(ChainableFilter other) {
        return Predicates.and(this, other);
    }

    @Override
    public ChainableFilter or(ChainableFilter other) {
        return Predicates.or(this, other);
    }

    @Override
    public ChainableFilter negate() {
        return Predicates.negate(this);
    }
}
