// Stands in for the BLE library's signal-strength callback (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

public abstract class RssiCallback {
    public abstract void onRssiSuccess(int rssi);

    public abstract void onRssiFailure(BleException exception);
}
