package com.meituan.android.common.monitor;

/**
 * The category an exception report is filed under.
 */
public class MonitorCategory {

    public final String name;

    private MonitorCategory(String name) {
        this.name = name;
    }

    public static MonitorCategory of(String name) {
        return new MonitorCategory(name);
    }
}
