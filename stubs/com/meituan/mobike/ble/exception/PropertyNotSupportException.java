// Stands in for the BLE library's error (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.exception;

/** A failed operation: the characteristic doesn't allow the operation. */
public class PropertyNotSupportException extends BleException {
    public PropertyNotSupportException(String description) {
        super(CODE_OTHER, description);
    }
}
