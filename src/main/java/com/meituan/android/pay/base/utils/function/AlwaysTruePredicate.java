/*
 * Filter whose test answers true for any argument, null included, through Predicates.alwaysTrue.
 * Its and, or and negate wrap it in new composite filters, so it can seed a chain such as
 * alwaysTruePredicate().and(f).
 */
package com.meituan.android.pay.base.utils.function;

public final class AlwaysTruePredicate implements ChainableFilter {
    
    /**
     * Stateless shared instance returned by Predicates.alwaysTruePredicate.
     */
    public static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate();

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
        return alwaysTrue(x);
    }

    public final boolean alwaysTrue(Object value) {
        return Predicates.alwaysTrue(value);
    }
}
