/*
 * Filter that passes null and zero-length strings, using Android's TextUtils.isEmpty. Both test
 * and isEmpty cast the argument, so it must be null or a String. Predicates.isEmptyPredicate
 * returns the shared INSTANCE.
 */
package com.meituan.android.pay.base.utils.function;

import android.text.TextUtils;

public final class IsEmptyStringPredicate implements ChainableFilter {
    
    public static final IsEmptyStringPredicate INSTANCE = new IsEmptyStringPredicate();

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
        // A non-String argument throws ClassCastException here; null casts without error and
        // counts as empty.
        final String value = (String) x;
        return isEmpty(value);
    }

    public final boolean isEmpty(Object value) {
        return TextUtils.isEmpty((String) value);
    }
}
