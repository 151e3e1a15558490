package com.meituan.android.qcsc.business.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Marks the steps that a popup passes on its way to the screen; each step is counted once per
 * process, at the time it is first reached.
 */
public class PopupProcessMonitor {

    public static final PopupProcessMonitor INSTANCE = new PopupProcessMonitor();

    public final Map<String, Long> marks = new ConcurrentHashMap<>();

    public static PopupProcessMonitor getInstance() {
        return INSTANCE;
    }

    public void mark(String key) {
        if (key != null && marks.put(key, System.currentTimeMillis()) == null) {
            QcsIndicatorReporter.report(key, "1");
        }
    }

    public boolean isMarked(String key) {
        return key != null && marks.containsKey(key);
    }
}
