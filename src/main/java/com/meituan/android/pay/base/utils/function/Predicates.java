/*
 * Static helpers behind the filter classes in this package: the test routines for the composite
 * and constant filters, factories that wrap filters in AndPredicate, OrPredicate and
 * NegatedPredicate, and accessors for the shared stateless instances. The filter classes' and, or
 * and negate methods all call back into the factories here, and the composites' test methods call
 * testAnd, testOr and testNegate, so the combining logic lives in one place.
 */
package com.meituan.android.pay.base.utils.function;

import android.text.TextUtils;

public final class Predicates<T> {

    public static boolean testNegate(ChainableFilter predicate, Object value) {
        // Calls predicate.test once and returns the opposite; a null predicate throws
        // NullPointerException.
        return !predicate.test(value);
    }

    public static boolean testAnd(ChainableFilter first, ChainableFilter second, Object value) {
        // Uses &&, so second.test runs only when first.test returns true.
        return first.test(value) && second.test(value);
    }

    public static boolean testOr(ChainableFilter first, ChainableFilter second, Object value) {
        // Uses ||, so second.test runs only when first.test returns false.
        return first.test(value) ||  second.test(value);
    }

    public static boolean isNull(Object x) {
        return x == null;
    }
    
    public static boolean alwaysTrue(Object x) {
        return true;
    }
    
    public static boolean alwaysFalse(Object x) {
        return false;
    }
    
    public static boolean isNotNull(Object x) {
        return x != null;
    }
    
    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
    
    /**
     * Same check as isNull; IsNullPredicate calls this one and NullMatchPredicate calls isNull.
     */
    public static boolean isNullObject(Object value) {
        return value == null;
    }
    
    

    public static <T> ChainableFilter<T> equalTo(Object value) {
        // A null value cannot go into EqualsPredicate, which calls equals on its stored value, so
        // null is matched by identity through NullMatchPredicate. For example,
        // equalTo(null).test(null) is true and equalTo("a").test(null) is false.
        if (value == null) {
            return NullMatchPredicate.INSTANCE;
        }
        return new EqualsPredicate(value);
    }

    public static ChainableFilter and(ChainableFilter first, ChainableFilter second) {
        // Each call allocates a new wrapper and nothing is simplified, so
        // and(alwaysTruePredicate(), f) still tests both filters.
        return new AndPredicate(first, second);
    }

    public static ChainableFilter negate(ChainableFilter predicate) {
        return new NegatedPredicate(predicate);
    }

    public static ChainableFilter or(ChainableFilter first, ChainableFilter second) {
        return new OrPredicate(first, second);
    }
    
    
    
    public static <T> ChainableFilter<T> alwaysTruePredicate() {
        return AlwaysTruePredicate.INSTANCE;
    }
    
    public static <T> ChainableFilter<T> alwaysFalsePredicate() {
        return AlwaysFalsePredicate.INSTANCE;
    }
    
    static public <T> ChainableFilter<T> isNotNullPredicate() {
        return NotNullPredicate.INSTANCE;
    }
    
    static public <T> ChainableFilter<T> isNullPredicate() {
        return IsNullPredicate.INSTANCE;
    }
    
    static public ChainableFilter<String> isEmptyPredicate() {
        return IsEmptyStringPredicate.INSTANCE;
    }
    
    static public ChainableFilter<String> isNotEmptyPredicate() {
        return NotEmptyStringPredicate.INSTANCE;
    }
}
