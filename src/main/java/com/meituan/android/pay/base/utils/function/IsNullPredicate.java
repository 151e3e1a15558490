/*
 * Filter that passes only a null argument, checked through Predicates.isNullObject.
 * Predicates.isNullPredicate hands out the shared INSTANCE, and and, or and negate wrap it in new
 * composite filters.
 */
package com.meituan.android.pay.base.utils.function;

public final class IsNullPredicate implements ChainableFilter {
    
    public static final IsNullPredicate INSTANCE = new IsNullPredicate();

    @Override
    public ChainableFilter or(ChainableFilter otherPredicate) {
        return Predicates.or(this, otherPredicate);
    }
    @Override
    public ChainableFilter negate() {
        return Predicates.negate(this);
    }
    @Override
    public ChainableFilter and(ChainableFilter otherPredicate) {
        return Predicates.and(this, otherPredicate);
    }
    
    @Override
    public final boolean test(Object value) {
        return Predicates.isNullObject(value);
    }
}
