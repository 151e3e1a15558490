/*
 * Declares Bluetooth LE scan operations in two styles, one driven by a ScanCallback and one by a
 * PendingIntent, each annotated with the permission names it needs. Starting, flushing or
 * intent-starting a scan is marked as needing all three of "BlueTooth", "BlueTooth.admin" and
 * "Locate.once". Aborting a scan and stopping an intent scan carry only "BlueTooth.admin".
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface BleScannerGuard {
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    /**
     * Carries no permission marker, unlike every other method in this interface.
     */
    void stopScan(ScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    void flushScan(ScanCallback callback);

    @RequiresPermission("BlueTooth.admin")
    void abortScan(ScanCallback callback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    int startScanWithIntent(@Nullable List<ScanFilter> filters, @Nullable ScanSettings settings,
                            @NonNull PendingIntent callbackIntent);

    @RequiresPermission("BlueTooth.admin")
    void stopScanWithIntent(PendingIntent callbackIntent);
}
