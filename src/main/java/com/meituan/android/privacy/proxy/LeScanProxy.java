/*
 * Forwards Bluetooth LE scan start, stop and flush requests to a BluetoothLeScannerProxy, passing
 * the caller ID given at construction with every call. The constructor sets up guard and delegate.
 * Each method skips the call if delegate is null, and startScanWithIntent then reports a scan
 * failure.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.BleScannerGuard;
import com.meituan.android.privacy.interfaces.BluetoothLeScannerProxy;

import java.util.List;

/**
 * 按调用方标识转发 BLE 扫描操作的代理。
 */

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LeScanProxy implements BleScannerGuard {

    //调用方的标识
    public String callerId;

    public PermissionGuard2 guard;

    /**
     * Public and mutable, so it may be replaced or set to null after construction, which is why
     * each method checks it first.
     */
    public BluetoothLeScannerProxy delegate;

    public LeScanProxy(@NonNull String callerId){
        this.callerId = callerId;
        this.guard = new PermissionGuard2();
        this.delegate = new BleScannerProxy();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startScan(final List<ScanFilter> filters, final ScanSettings settings, final ScanCallback callback) {

        // With no delegate the scan request is dropped silently, and the callback is never
        // invoked.
        if(delegate != null){
            delegate.startFilteredScan(callerId, filters, settings, callback);
        }
    }

    @Override
    public void stopScan(final ScanCallback owner) {
        if (delegate != null) {
            delegate.stopScanOnly(callerId, owner);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void abortScan(final ScanCallback owner) {
        // Routed to the same stopScanOnly call as stopScan, so both methods behave the same here.
        if (delegate != null) {
            delegate.stopScanOnly(callerId, owner);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void stopScanWithIntent(final PendingIntent intent) {
        if(delegate != null){
            delegate.stopScanWithIntent(callerId, intent);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void flushScan(final ScanCallback owner) {
        if(delegate != null){
            // Flushing is forwarded to stopScan2 with the owning callback.
            delegate.stopScan2(callerId, owner);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int startScanWithIntent(@Nullable final List<ScanFilter> filters, @Nullable final ScanSettings settings, @NonNull final PendingIntent callbackIntent) {
        if (delegate != null) {
            return delegate.startScanWithIntent(callerId, filters, settings, callbackIntent);
        }
        // Reached only when delegate is null, so callers get a standard ScanCallback failure code
        // instead of a success result.
        return ScanCallback.SCAN_FAILED_INTERNAL_ERROR;
    }
}
