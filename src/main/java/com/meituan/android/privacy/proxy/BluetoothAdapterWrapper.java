package com.meituan.android.privacy.proxy;

import com.meituan.android.privacy.interfaces.def.DefaultMtBluetoothAdapter;

/**
 * The named Bluetooth adapter a registered service factory hands out; its calls declare no
 * permission.
 */
public class BluetoothAdapterWrapper extends DefaultMtBluetoothAdapter {

    public String callerId;

    public BluetoothAdapterWrapper(String callerId) {
        super(callerId);
        this.callerId = callerId;
    }
}
