/*
 * Inverts a wrapped filter: test returns the opposite of the inner filter's answer on the same
 * value, via Predicates.testNegate. Negating again adds another layer rather than unwrapping, so
 * f.negate().negate() is two layers deep but answers as f does.
 */
package com.meituan.android.pay.base.utils.function;

public final class NegatedPredicate implements ChainableFilter {
    public final ChainableFilter predicate;

    public NegatedPredicate(ChainableFilter predicate) {
        this.predicate = predicate;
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
        return Predicates.testNegate(predicate, value);
    }
}
