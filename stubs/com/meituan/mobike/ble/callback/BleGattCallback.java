// Stands in for the BLE library's connection callback (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.exception.BleException;

/**
 * The course of one connection; the platform's GATT callbacks (reads, writes, notifications) of
 * the connected device come here as well.
 */
public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectTimeout();

    public abstract void onConnectFail(BleDevice device, BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    /** isActive: the app closed the connection itself. */
    public abstract void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status);
}
