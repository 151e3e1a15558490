/*
 * Static factories and helpers behind the consumer types: toPredicate, andThen and
 * conditionalConsumer wrap their arguments in ConsumerPredicate, ChainedConsumer and
 * ConditionalConsumer. Those wrappers call back into acceptAsPredicate, acceptBoth and acceptIf
 * here. The factories check nothing, so a null argument shows up only when the wrapper runs.
 */
package com.meituan.android.pay.base.utils.function;

public final class ConsumerUtils<T> {
    public static ChainableFilter toPredicate(final ChainableConsumer consumer) {
        return new ConsumerPredicate(consumer);
    }

    public static ChainableConsumer andThen(final ChainableConsumer before, final ChainableConsumer after) {
        return new ChainedConsumer(before, after);
    }

    public static void acceptIf(ChainableFilter predicate, ChainableConsumer consumer, Object obj) {
        // The predicate runs before the consumer null check, so its side effects happen even when
        // the consumer is null.
        if (predicate != null && predicate.test(obj)) {
            if (consumer != null) {
                consumer.accept(obj);
            }
        }
    }

    public static void acceptBoth(ChainableConsumer consumer1, ChainableConsumer consumer2, Object obj) {
        consumer1.accept(obj);
        consumer2.accept(obj);
    }

    public static boolean acceptAsPredicate(ChainableConsumer consumer, Object value) {
        consumer.accept(value);
        return true;
    }

    public static <T> ChainableConsumer<T> conditionalConsumer(ChainableFilter<T> filter, ChainableConsumer<T> consumer) {
        return new ConditionalConsumer(filter, consumer);
    }
}
