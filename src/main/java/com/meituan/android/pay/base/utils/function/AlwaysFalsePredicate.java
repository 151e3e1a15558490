/*
 * Filter whose test answers false for every argument, null included, by delegating to
 * Predicates.alwaysFalse. The shared INSTANCE is what Predicates.alwaysFalsePredicate hands out.
 */
package com.meituan.android.pay.base.utils.function;

public final class AlwaysFalsePredicate implements ChainableFilter {
    
    
    /**
     * A single shared instance; the class holds no state, so one object serves every caller.
     */
    public static final AlwaysFalsePredicate INSTANCE = new AlwaysFalsePredicate();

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
        return alwaysFalse(x);
    }
    
    public final boolean alwaysFalse(Object x) {
        return Predicates.alwaysFalse(x);
    }

    
}
