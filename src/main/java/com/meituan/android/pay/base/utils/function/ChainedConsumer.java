/*
 * Consumer that feeds each value first to first and then to second, in that order, through
 * ConsumerUtils.acceptBoth; chaining or predicate conversion wraps this object rather than
 * altering it.
 */
package com.meituan.android.pay.base.utils.function;

public final class ChainedConsumer implements ChainableConsumer {
    public final ChainableConsumer first;
    public final ChainableConsumer second;

    public ChainedConsumer(ChainableConsumer first, ChainableConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        // Neither consumer is null-checked, so a null one throws when reached, and if second is
        // the null one, first has already run.
        ConsumerUtils.acceptBoth(first, second, value);
    }

    @Override
    public ChainableFilter toPredicate() {
        return ConsumerUtils.toPredicate(this);
    }

    @Override
    public ChainableConsumer andThen(ChainableConsumer after) {
        return ConsumerUtils.andThen(this, after);
    }
}
