package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** The answer of getConnectedBluetoothDevices: each connected device that matched. */
@MsiSupport
public class ConnectedBluetoothDevicesRes extends BaseBlueToothApiResult {
    public List<BluetoothDeviceRes> devices;
}
