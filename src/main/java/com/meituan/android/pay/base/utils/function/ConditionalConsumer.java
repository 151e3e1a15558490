/*
 * Consumer that passes a value on to its inner consumer only when the predicate accepts it, via
 * ConsumerUtils.acceptIf. A null predicate means nothing is ever consumed, and a null consumer
 * makes a passing value a no-op.
 */
package com.meituan.android.pay.base.utils.function;

public final class ConditionalConsumer implements ChainableConsumer {
    public final ChainableFilter predicate;
    public final ChainableConsumer consumer;

    public ConditionalConsumer(ChainableFilter predicate, ChainableConsumer consumer) {
        this.predicate = predicate;
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object value) {
        ConsumerUtils.acceptIf(this.predicate, this.consumer, value);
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
