package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * The Bluetooth adapter calls that go through the privacy layer.
 */
public interface MtBluetoothAdapter {

    boolean isEnabled();

    BluetoothDevice getRemoteDevice(String address);

    String getAddress();
}
