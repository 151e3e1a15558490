package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * The Bluetooth adapter queries that go through the privacy layer.
 */
public interface PrivacyBluetoothAdapter {

    /**
     * The devices connected for the profile.
     */
    @RequiresPermission("BlueTooth")
    List<BluetoothDevice> getDevices(int profile);
}
