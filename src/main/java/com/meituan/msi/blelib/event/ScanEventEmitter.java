/*
 * Wraps the device in a new BluetoothDevices with a fresh one-element list and hands it to the
 * inherited emit, which drops it while unregistered.
 */
package com.meituan.msi.blelib.event;

import com.meituan.msi.blelib.bluetooth.BluetoothDeviceDetail;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;

import java.util.ArrayList;

/** "onBluetoothDeviceFound": each device a scan finds, as a list of one. */
public class ScanEventEmitter extends EventEmitter {
    public ScanEventEmitter() {
        super("onBluetoothDeviceFound");
    }

    /**
     * This overloads emit(Object) rather than overriding it, so only an argument statically typed
     * BluetoothDeviceDetail gets wrapped; an Object-typed argument goes out unchanged.
     */
    public void emit(BluetoothDeviceDetail device) {
        BluetoothDevices found = new BluetoothDevices();
        found.devices = new ArrayList<>();
        found.devices.add(device);
        super.emit(found);
    }
}
