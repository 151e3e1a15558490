/*
 * A singleton chainable consumer that takes a ResultService and hands it to
 * PayContainerHybridNeoFragment.finishServiceWithFailure. Its predicate and chaining forms come
 * from ConsumerUtils, so it can be combined with other consumers.
 */
package com.meituan.android.pay.common.component.container;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.common.component.container.service.ResultService;

public final class PayContainerHybridInitializer implements ChainableConsumer {
    public static final PayContainerHybridInitializer INSTANCE = new PayContainerHybridInitializer();

    @Override
    public ChainableFilter toPredicate() {
        return ConsumerUtils.toPredicate(this);
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any non-null argument that is not a
        // ResultService.
        PayContainerHybridNeoFragment.finishServiceWithFailure((ResultService) obj);
    }

    @Override
    public ChainableConsumer andThen(ChainableConsumer other) {
        return ConsumerUtils.andThen(this, other);
    }
}
