package com.meituan.android.qcsc.analytics.eventbus;

/**
 * A page or view that takes the events of the {@link EventBus} while it is registered.
 */
public interface BusSubscriber {
}
