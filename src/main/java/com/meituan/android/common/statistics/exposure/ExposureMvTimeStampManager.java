/*
 * Keeps one shared list of listeners for exposure mv time-stamp events. register ignores null and
 * any listener already present (compared by equals). The copy-on-write list can be read while
 * others register.
 */
package com.meituan.android.common.statistics.exposure;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 曝光 mv 时间戳事件的监听登记
 */
public class ExposureMvTimeStampManager {

    private static final ExposureMvTimeStampManager INSTANCE = new ExposureMvTimeStampManager();

    private final List<IExposureMvEvent> listeners = new CopyOnWriteArrayList<>();

    public static ExposureMvTimeStampManager getInstance() {
        return INSTANCE;
    }

    public void register(IExposureMvEvent listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface IExposureMvEvent {

        void onEvent(String event);
    }
}
