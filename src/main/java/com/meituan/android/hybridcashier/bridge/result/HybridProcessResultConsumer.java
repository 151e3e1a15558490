/*
 * A chainable consumer that, when accepted, passes its stored Intent and the accepted object to
 * NotifyHybridProcessResultJSHandler.notifyProcessResult.
 */
package com.meituan.android.hybridcashier.bridge.result;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.common.component.container.service.ResultService;

/**
 * 处理Hybrid业务返回过程
 */
public final class HybridProcessResultConsumer implements ChainableConsumer {

    public final Intent intent;

    public HybridProcessResultConsumer(final Intent intent) {
        this.intent = intent;
    }

    @Override
    public void accept(final Object o) {
        // The cast throws ClassCastException for any non-null object that is not a ResultService.
        NotifyHybridProcessResultJSHandler.notifyProcessResult(intent, (ResultService) o);
    }
}
