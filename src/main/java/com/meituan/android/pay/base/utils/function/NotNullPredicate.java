/*
 * Filter that passes any non-null argument and rejects null, via Predicates.isNotNull.
 * Predicates.isNotNullPredicate returns the stateless INSTANCE, and chaining through and, or or
 * negate builds new composite filters around it.
 */
package com.meituan.android.pay.base.utils.function;

public final class NotNullPredicate  implements ChainableFilter {
    
    
    public static final NotNullPredicate INSTANCE = new NotNullPredicate();

    @Override
    public ChainableFilter and(ChainableFilter otherPredicate) {
        return Predicates.and(this, otherPredicate);
    }
    @Override
    public ChainableFilter negate() {
        return Predicates.negate(this);
    }
    @Override
    public ChainableFilter or(ChainableFilter otherPredicate) {
        return Predicates.or(this, otherPredicate);
    }
    
    public final boolean test(Object x) {
        return isNotNull(x);
    }

    public final boolean isNotNull(Object value) {
        return Predicates.isNotNull(value);
    }
}
