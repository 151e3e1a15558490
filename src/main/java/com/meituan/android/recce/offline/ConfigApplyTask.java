/*
 * Holds an OfflineEntry, a flag and a time, and when run passes all three unchanged to the static
 * OfflineEntry.applyConfig, so that call can be handed around as a Runnable.
 */
package com.meituan.android.recce.offline;

public final class ConfigApplyTask implements Runnable {
    public final OfflineEntry entry;
    public final boolean flag;
    public final long time;

    public ConfigApplyTask(OfflineEntry entry, boolean flag, long time) {
        this.entry = entry;
        this.flag = flag;
        this.time = time;
    }

    public static Runnable create(OfflineEntry entry, boolean flag, long time) {
        return new ConfigApplyTask(entry, flag, time);
    }

    @Override
    public void run() {
        OfflineEntry.applyConfig(entry, flag, time);
    }
}
