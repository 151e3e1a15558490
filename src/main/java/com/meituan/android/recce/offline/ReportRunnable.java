/*
 * Packages a callback and a name so that ResourceOrigin.notifyCallback can be scheduled as a
 * Runnable; both values are fixed at construction and passed unchanged when run.
 */
package com.meituan.android.recce.offline;

public final class ReportRunnable implements Runnable {
    public final OfflineCallback3 resource;
    public final String name;

    public ReportRunnable(OfflineCallback3 resource, String name) {
        this.resource = resource;
        this.name = name;
    }

    public static Runnable create(OfflineCallback3 resource, String name) {
        return new ReportRunnable(resource, name);
    }

    @Override
    public void run() {
        ResourceOrigin.notifyCallback(resource, name);
    }
}
