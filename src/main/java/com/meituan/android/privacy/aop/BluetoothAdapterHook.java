/*
 * Serves BluetoothAdapter address reads from one lazily created MtBluetoothAdapter instead of the
 * adapter passed in.
 */
package com.meituan.android.privacy.aop;

import android.bluetooth.BluetoothAdapter;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Routes BluetoothAdapter address reads through the privacy-checked adapter.
 */
public class BluetoothAdapterHook {
    public static final String TAG = "privacy-hook";

    public static volatile MtBluetoothAdapter adapter = null;

    public static MtBluetoothAdapter getAdapter() {
        if (adapter == null) {
            synchronized (BluetoothAdapterHook.class) {
                // If Privacy.createBluetoothAdapter returns null, nothing is cached, so the next
                // call tries again.
                if (adapter == null) {
                    adapter = Privacy.createBluetoothAdapter(TAG);
                }
            }
        }
        return adapter;
    }

    public static String getAddress2(BluetoothAdapter bluetoothAdapter) {
        // The bluetoothAdapter argument is unused; an empty string is returned when no adapter
        // could be created.
        return getAdapter() == null ? "" : getAdapter().getAddress();
    }
}
