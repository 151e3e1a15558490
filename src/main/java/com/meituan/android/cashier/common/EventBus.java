package com.meituan.android.cashier.common;

import android.content.Context;

/**
 * The cashier's event bus, set up at the cashier's start-up with the application's context.
 */
public final class EventBus {

    public Context context;

    static final class InstanceHolder {
        public static final EventBus instance = new EventBus();
    }

    private EventBus() {
    }

    public static EventBus getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keeps the application context; a later call keeps the first.
     */
    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
