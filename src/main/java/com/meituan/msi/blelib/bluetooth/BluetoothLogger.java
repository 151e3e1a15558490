package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.log.MsiLog;

/** The Bluetooth API's log: a step name and its details, in msi's log. */
public final class BluetoothLogger {
    public static final String TAG = "MsiBluetooth";

    private BluetoothLogger() {
    }

    public static void log(String step, String message) {
        MsiLog.log(TAG + " " + step + ": " + message);
    }
}
