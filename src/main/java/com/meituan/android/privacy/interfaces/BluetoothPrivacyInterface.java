package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * The BluetoothManager queries of a guard that already holds its caller's name.
 */
public interface BluetoothPrivacyInterface {

    @RequiresPermission("BlueTooth")
    int getConnectionState(BluetoothDevice device, int profile);

    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getDevicesMatching(int profile, int[] states);

    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getDevicesByProfile(int profile);
}
