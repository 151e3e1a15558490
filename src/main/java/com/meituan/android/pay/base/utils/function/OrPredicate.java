/*
 * Joins two filters into one that passes when either passes, testing both on the same value
 * through Predicates.testOr. Chaining creates new wrappers grouped in call order, so
 * a.or(b).and(c) becomes And(Or(a, b), c).
 */
package com.meituan.android.pay.base.utils.function;

public final class OrPredicate implements ChainableFilter {

    public final ChainableFilter first;

    public final ChainableFilter second;

    public OrPredicate(ChainableFilter first, ChainableFilter second) {
        this.first = first;
        this.second = second;
    }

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
        // Short-circuits: second is tested only when first rejects the value.
        return Predicates.testOr(first, second, value);
    }
}
