/*
 * Result type that holds a list of BluetoothDeviceRes entries, on top of what it inherits from
 * BaseBlueToothApiResult.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ConnectedBluetoothDevicesRes extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BluetoothDeviceRes> devices;
}
