/*
 * Combines two filters into one that passes only when both pass, testing each on the same value
 * through Predicates.testAnd. Chaining returns new wrappers, so a.and(b).and(c) nests as
 * And(And(a, b), c) and leaves the parts unchanged.
 */
package com.meituan.android.pay.base.utils.function;

public final class AndPredicate implements ChainableFilter {

    public final ChainableFilter first;

    public final ChainableFilter second;

    public AndPredicate(ChainableFilter first, ChainableFilter second) {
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
        // Short-circuits: if first rejects the value, second is never called, so any side effect
        // in second runs only after first passes.
        return Predicates.testAnd(first, second, value);
    }
}
