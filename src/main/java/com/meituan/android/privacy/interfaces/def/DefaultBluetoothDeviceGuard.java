package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meituan.android.privacy.interfaces.BluetoothDeviceGuard;

import java.util.List;

/**
 * The Bluetooth device guard handed out while no service factory is registered: the plain
 * Bluetooth manager wrapper under the guard's names.
 */
public class DefaultBluetoothDeviceGuard extends BluetoothManagerProxy implements BluetoothDeviceGuard {

    public DefaultBluetoothDeviceGuard(Context context) {
        super(context);
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices2(String packageName, int profile, int[] states) {
        return getDevicesMatchingConnectionStates(packageName, profile, states);
    }

    @Override
    public List<BluetoothDevice> getDevicesByState(String packageName, int state) {
        return getConnectedDevices(packageName, state);
    }

    @Override
    public int setDeviceConfig(String password, BluetoothDevice device, int config) {
        return getConnectionState(password, device, config);
    }
}
