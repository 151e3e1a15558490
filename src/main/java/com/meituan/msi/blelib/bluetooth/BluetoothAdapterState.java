/*
 * Adapter status result: whether Bluetooth is available and whether a scan is in progress, plus
 * the inherited error fields.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取本机蓝牙适配器状态的接口的返回值
 */
@MsiSupport
public class BluetoothAdapterState extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean available;
    public boolean discovering;
}
