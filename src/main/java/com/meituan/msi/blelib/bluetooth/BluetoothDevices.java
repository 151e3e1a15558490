/*
 * Device-found payload: a list of BluetoothDeviceDetail, holding a single device or a batch, plus
 * the inherited error fields.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 蓝牙设备列表回调
 */

@MsiSupport
public class BluetoothDevices extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BluetoothDeviceDetail> devices;
}
