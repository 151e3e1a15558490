/*
 * Pairs a device's name with its ID, both set through the constructor.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 蓝牙设备名称及 ID
 */
@MsiSupport
public class BluetoothDeviceRes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String deviceId;

    public BluetoothDeviceRes(String name, String deviceId) {
        this.name = name;
        this.deviceId = deviceId;
    }
}
