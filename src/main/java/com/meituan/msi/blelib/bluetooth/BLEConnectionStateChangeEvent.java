/*
 * Event payload reporting that a device's connection state changed; toString renders it as, for
 * example, BLEConnectionStateChangeEvent{deviceId='AA:BB', connected=true}.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 设备连接发生变化的参数
 */
@MsiSupport
public class BLEConnectionStateChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String deviceId;
    public boolean connected;

    @Override
    public String toString() {
        return "BLEConnectionStateChangeEvent{" +
                "deviceId='" + deviceId + '\'' +
                ", connected=" + connected +
                '}';
    }
}
