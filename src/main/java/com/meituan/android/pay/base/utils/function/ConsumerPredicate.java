/*
 * Wraps a ChainableConsumer as a ChainableFilter, so the consumer can be tested as a predicate and
 * combined through Predicates.
 */
package com.meituan.android.pay.base.utils.function;

public final class ConsumerPredicate implements ChainableFilter {
    public final ChainableConsumer consumer;

    public ConsumerPredicate(ChainableConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final boolean test(Object value) {
        // The result comes entirely from ConsumerUtils.acceptAsPredicate; this wrapper keeps no
        // state besides the consumer.
        return ConsumerUtils.acceptAsPredicate(this.consumer, value);
    }

    @Override
    public ChainableFilter and(ChainableFilter other) {
        // Passes this wrapper itself, so the combined filter reaches the consumer through test.
        return Predicates.and(this, other);
    }

    @Override
    public ChainableFilter negate() {
        return Predicates.negate(this);
    }

    @Override
    public ChainableFilter or(ChainableFilter other) {
        return Predicates.or(this, other);
    }
}
