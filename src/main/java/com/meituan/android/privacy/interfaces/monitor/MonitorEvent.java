package com.meituan.android.privacy.interfaces.monitor;

/**
 * One permission call to report: who asked for which permission, and the answer.
 */
public class MonitorEvent {
    public String permissionName;
    public String token;
    public int result;
    public long time = System.currentTimeMillis();

    public MonitorEvent() {
    }

    public MonitorEvent(String permissionName, String token) {
        this.permissionName = permissionName;
        this.token = token;
    }
}
