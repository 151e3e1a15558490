/*
 * Filter that passes only null, checked through Predicates.isNull. Its INSTANCE is what
 * Predicates.equalTo returns for a null value, so equalTo(null) matches a null argument without
 * calling equals on anything.
 */
package com.meituan.android.pay.base.utils.function;

public final class NullMatchPredicate implements ChainableFilter {
    
    
    public static final NullMatchPredicate INSTANCE = new NullMatchPredicate();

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
        return isNull(x);
    }

    public final boolean isNull(Object value) {
        return Predicates.isNull(value);
    }
}
