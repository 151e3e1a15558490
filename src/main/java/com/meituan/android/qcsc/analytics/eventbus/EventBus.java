package com.meituan.android.qcsc.analytics.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide list of {@link BusSubscriber}s: pages register when their views are made and
 * unregister when they leave.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<BusSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(BusSubscriber subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(BusSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

}
