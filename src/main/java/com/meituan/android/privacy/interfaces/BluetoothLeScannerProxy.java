/*
 * Declares a BLE scanning wrapper over android.bluetooth.le types, with start and stop calls that
 * use either a ScanCallback or a PendingIntent, each led by a String argument. startScanWithIntent
 * returns an int, and the others return nothing.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface BluetoothLeScannerProxy {
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void startFilteredScan(String str, List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    int startScanWithIntent(String str, @Nullable List<ScanFilter> list, @Nullable ScanSettings scanSettings, @NonNull PendingIntent pendingIntent);

    /**
     * startScan2 carries no permission label, unlike the filtered and intent start methods.
     */
    void startScan2(String str, ScanCallback scanCallback);

    @RequiresPermission("BlueTooth.admin")
    void stopScanOnly(String str, ScanCallback scanCallback);

    @RequiresPermission("BlueTooth.admin")
    void stopScanWithIntent(String str, PendingIntent pendingIntent);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void stopScan2(String str, ScanCallback scanCallback);
}
