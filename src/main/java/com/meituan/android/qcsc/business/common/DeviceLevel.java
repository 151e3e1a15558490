/*
 * Each level carries the lowercase string that getDeviceType returns; for example, LOW gives "low"
 * and UN_KNOW gives "unknown".
 */
package com.meituan.android.qcsc.business.common;

/**
 * 机型等级，路由时作为 deviceType 参数传给页面
 */
public enum DeviceLevel {
    HIGH("high"),
    MIDDLE("middle"),
    LOW("low"),
    UN_KNOW("unknown");

    private final String deviceType;

    DeviceLevel(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
