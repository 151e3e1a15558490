/*
 * Mirrors BluetoothLeScanner for a guard already bound to one caller, so unlike
 * BluetoothManagerInterface no method takes a name.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * The BluetoothLeScanner calls of a guard that already holds its caller's name.
 */
public interface BluetoothLeScannerInterface {

    void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    void flushPendingScanResults(ScanCallback callback);

    void abortScan(ScanCallback callback);

    void stopScanWithIntent(PendingIntent intent);

    void startScan(ScanCallback callback);

    /**
     * Only this form returns a value, an int status as the platform's PendingIntent scan start
     * does; the callback forms report through ScanCallback.
     */
    int startScanWithIntent(@Nullable List<ScanFilter> filters, @Nullable ScanSettings settings, @NonNull PendingIntent intent);
}
