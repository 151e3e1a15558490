/*
 * Declares two device-list lookups, each annotated as needing both "BlueTooth" and
 * "BlueTooth.admin", and a device config setter that needs only "BlueTooth".
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothDeviceGuard {
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices2(String packageName, int profile, int[] states);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesByState(String packageName, int state);

    @RequiresPermission("BlueTooth")
    int setDeviceConfig(String password, BluetoothDevice device, int config);
}
