/*
 * Holds an OfflineEntry and a flag and, when run, passes both to the static
 * OfflineEntry.applyFlag, letting that call be handed around as a Runnable.
 */
package com.meituan.android.recce.offline;

public final class FlagApplyTask implements Runnable {
    public final OfflineEntry entry;
    public final boolean flag;

    public FlagApplyTask(OfflineEntry entry, boolean flag) {
        this.entry = entry;
        this.flag = flag;
    }

    public static Runnable create(OfflineEntry entry, boolean flag) {
        return new FlagApplyTask(entry, flag);
    }

    @Override
    public void run() {
        OfflineEntry.applyFlag(entry, flag);
    }
}
