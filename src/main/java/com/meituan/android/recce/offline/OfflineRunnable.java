/*
 * Wraps one offline-event report as a Runnable. The map, time and string captured at construction
 * are passed unchanged to RecceOfflineUtils.reportOfflineEvent each time run is called, on
 * whatever thread runs it.
 */
package com.meituan.android.recce.offline;

import java.util.HashMap;

public final class OfflineRunnable implements Runnable {
    public final HashMap map;
    public final String string;
    public final long time;

    public OfflineRunnable(HashMap map, long time, String string) {
        this.map = map;
        this.time = time;
        this.string = string;
    }

    public static Runnable create(HashMap map, long time, String string) {
        return new OfflineRunnable(map, time, string);
    }

    @Override
    public void run() {
        RecceOfflineUtils.reportOfflineEvent(this.map, this.time, this.string);
    }
}
