/*
 * Wraps one PayComponentPreloader as a ChainableFilter whose test accepts a preloader that
 * PreloadRegistry.isSameComponent judges the same as the wrapped one; and, or and negate pass this
 * filter to Predicates so it combines with other filters.
 */
package com.meituan.android.cashier.component.preload;

import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.Predicates;

public final class ComponentIdentityPredicate implements ChainableFilter {
    public final PayComponentPreloader component;

    public ComponentIdentityPredicate(PayComponentPreloader component) {
        this.component = component;
    }

    @Override
    public final boolean test(Object target) {
        // The cast passes null through, but a non-null target of another type throws
        // ClassCastException.
        return PreloadRegistry.isSameComponent(component, (PayComponentPreloader) target);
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
