package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * The Bluetooth manager queries that go through the privacy layer.
 */
public interface MtBluetoothManager {

    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getConnectedDevices(int profile);
}
