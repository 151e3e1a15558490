/*
 * Filter that matches an observer holder whose stored value equals the given value;
 * ObservableList.removeValue uses it to pick the holders to remove.
 */
package com.meituan.android.pay.base.utils.observable;

import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.Predicates;

public final class ValuePredicate implements ChainableFilter {

    public final Object value;

    public ValuePredicate(Object value) {
        this.value = value;
    }

    @Override
    public ChainableFilter and(ChainableFilter predicate) {
        return Predicates.and(this, predicate);
    }

    @Override
    public ChainableFilter or(ChainableFilter predicate) {
        return Predicates.or(this, predicate);
    }

    @Override
    public ChainableFilter negate() {
        return Predicates.negate(this);
    }

    @Override
    public final boolean test(Object holder) {
        // The argument is cast without a check, so it must be an ObservableHolder; the comparison
        // is the holder's own valueEquals.
        return ObservableList.holderHasValue(value, (ObservableHolder) holder);
    }
}
