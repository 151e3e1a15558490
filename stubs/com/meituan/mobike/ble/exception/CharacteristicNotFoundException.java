// Stands in for the BLE library's error (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.exception;

/** A failed operation: the device has no such characteristic in that service. */
public class CharacteristicNotFoundException extends BleException {
    public CharacteristicNotFoundException(String description) {
        super(CODE_OTHER, description);
    }
}
