// Stands in for the BLE library's error (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.exception;

/**
 * A failed BLE operation: a code (CODE_TIMEOUT for a connection that took too long, a GATT status
 * otherwise) and a description.
 */
public class BleException extends Exception {
    public static final int CODE_TIMEOUT = 100;
    public static final int CODE_GATT = 101;
    public static final int CODE_OTHER = 102;

    public final int code;
    public final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }
}
