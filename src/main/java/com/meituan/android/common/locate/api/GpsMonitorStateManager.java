package com.meituan.android.common.locate.api;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which businesses have asked the locator to keep watching the GPS.
 */
public class GpsMonitorStateManager {

    private static final GpsMonitorStateManager INSTANCE = new GpsMonitorStateManager();

    private final Set<String> bizNames = new HashSet<>();

    public static GpsMonitorStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the watch on or off for one business; an empty name stands for the default business.
     */
    public synchronized void setGpsMonitorState(String bizName, boolean on) {
        String name = TextUtils.isEmpty(bizName) ? "default" : bizName;
        if (on) {
            bizNames.add(name);
        } else {
            bizNames.remove(name);
        }
    }

    public synchronized Set<String> getBizNames() {
        return new HashSet<>(bizNames);
    }
}
