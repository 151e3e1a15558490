/*
 * Declares per-profile Bluetooth device lookups annotated as needing both "BlueTooth" and
 * "BlueTooth.admin", plus a device state setter annotated with "BlueTooth" alone.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothProfileGuard {
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesMatching(int profile, int[] states);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesByProfile(int profile);

    @RequiresPermission("BlueTooth")
    int setDeviceState(BluetoothDevice device, int state);
}
