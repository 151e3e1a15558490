/*
 * Singleton consumer that calls onReady on each ReadyListener it is given;
 * HybridRenderSuccessJSHandler passes it to forEach over a page's registered listeners.
 */
package com.meituan.android.pay.common.bridge;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.common.component.container.observable.ReadyListener;

public final class ContainerObservableConsumer implements ChainableConsumer<ReadyListener> {

    public static final ContainerObservableConsumer INSTANCE = new ContainerObservableConsumer();

    @Override
    public void accept(final ReadyListener readyListener) {
        readyListener.onReady();
    }
}
