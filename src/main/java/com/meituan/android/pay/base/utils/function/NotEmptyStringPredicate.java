/*
 * Filter that passes non-null strings of length one or more, via Predicates.isNotEmpty, which
 * negates TextUtils.isEmpty. Predicates.isNotEmptyPredicate returns the shared INSTANCE.
 */
package com.meituan.android.pay.base.utils.function;

public final class NotEmptyStringPredicate implements ChainableFilter {
    
    public static final NotEmptyStringPredicate INSTANCE = new NotEmptyStringPredicate();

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
        // Because of the cast, the argument must be null or a String; null is treated as empty and
        // fails.
        final String value = (String) x;
        return isNotEmpty(value);
    }

    public final boolean isNotEmpty(Object value) {
        return Predicates.isNotEmpty((String) value);
    }
}
