package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/**
 * Hands the calls to the default platform BluetoothAdapter; a device without Bluetooth reads as
 * disabled.
 */
public class DefaultMtBluetoothAdapter implements MtBluetoothAdapter {

    public final String name;
    public BluetoothAdapter adapter;

    public DefaultMtBluetoothAdapter(String name) {
        this.name = name;
        try {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            // adapter stays null
        }
    }

    @Override
    public boolean isEnabled() {
        if (adapter == null) {
            return false;
        }
        try {
            return adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public BluetoothDevice getRemoteDevice(String address) {
        if (adapter == null) {
            return null;
        }
        try {
            return adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The adapter's hardware address; "" without Bluetooth or without the Bluetooth permission.
     */
    @Override
    public String getAddress() {
        if (adapter == null) {
            return "";
        }
        try {
            return adapter.getAddress();
        } catch (SecurityException e) {
            return "";
        }
    }
}
