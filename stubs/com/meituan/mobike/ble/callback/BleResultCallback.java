// Stands in for the BLE library's result callback (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

/** The end of one GATT operation: onSuccess with its value (a status or the new MTU), or onFailure. */
public abstract class BleResultCallback {
    public abstract void onSuccess(int value);

    public abstract void onFailure(BleException exception);
}
