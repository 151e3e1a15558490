/*
 * Mirrors three BluetoothManager queries, each taking the caller's name first so the call can be
 * attributed; all three are marked as needing the "BlueTooth" privacy permission.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * The BluetoothManager queries, each given the caller's name.
 */
public interface BluetoothManagerInterface {

    @RequiresPermission("BlueTooth")
    int getConnectionState(String name, BluetoothDevice device, int profile);

    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getDevicesMatchingConnectionStates(String name, int profile, int[] states);

    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getConnectedDevices(String name, int profile);
}
