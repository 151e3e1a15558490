/*
 * Result carrying a device's signal strength in RSSI, alongside the inherited error message and
 * code.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取蓝牙低功耗设备信号强度返回
 */
@MsiSupport
public class BLEDeviceRSSIResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int RSSI;
}
