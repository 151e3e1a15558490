package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meituan.android.privacy.interfaces.BluetoothProfileGuard;

/**
 * The Bluetooth profile guard handed out while no service factory is registered; the device
 * state is the connection state the Bluetooth manager reports.
 */
public class DefaultBluetoothProfileGuard extends ContextBluetoothManagerProxy implements BluetoothProfileGuard {

    public DefaultBluetoothProfileGuard(Context context, String name) {
        super(context, name);
    }

    @Override
    public int setDeviceState(BluetoothDevice device, int state) {
        return getConnectionState(device, state);
    }
}
