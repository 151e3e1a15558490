package com.meituan.android.qcsc.business.util;

import com.squareup.otto.Bus;

/**
 * The app's event bus: objects register for the events that their {@code @Subscribe} methods take.
 */
public class EventBus {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
