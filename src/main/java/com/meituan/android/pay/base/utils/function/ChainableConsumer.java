/*
 * Consumer interface whose defaults hand off to ConsumerUtils, either to chain a following
 * consumer or to become a predicate that runs the consumer and answers true.
 */
package com.meituan.android.pay.base.utils.function;

public interface ChainableConsumer<T> {
    void accept(T obj);

    default ChainableFilter<T> toPredicate() {
        return ConsumerUtils.toPredicate(this);
    }

    default ChainableConsumer<T> andThen(ChainableConsumer<? super T> after) {
        return ConsumerUtils.andThen(this, after);
    }
}
