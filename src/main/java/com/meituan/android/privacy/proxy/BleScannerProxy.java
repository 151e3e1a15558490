/*
 * Wraps the platform BLE scanner so each scan start or stop passes through
 * PermissionGuard2.runGuarded, along with an operation key, the caller's stack id and the
 * permission tokens the call needs. The real BluetoothLeScanner call runs inside the Action handed
 * to the guard. The scanner is fetched once in the constructor and shared by all methods. When it
 * could not be obtained, every method does nothing and startScanWithIntent returns
 * SCAN_FAILED_INTERNAL_ERROR.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.BluetoothLeScannerProxy;

import java.util.List;

/**
 * @description BluetoothLeScanner的隐私代理，扫描相关调用均经PermissionGuard2做权限校验后再执行
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleScannerProxy implements BluetoothLeScannerProxy {
    public PermissionGuard2 guard;
    /**
     * Null when the adapter or its LE scanner was unavailable at construction; each method checks
     * it first and is then a no-op.
     */
    public BluetoothLeScanner scanner;

    public BleScannerProxy() {
        guard = new PermissionGuard2();
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, so this dereference can
            // throw; the exception is swallowed and scanner stays null. getBluetoothLeScanner also
            // returns null while Bluetooth is off, and this constructor is the only place in the
            // class that assigns the field.
            scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 刷新挂起的BLE扫描结果，不经权限校验
     */
    @Override
    public void startScan2(String stackId, ScanCallback scanCallback) {
        // Only a null scanner prevents the flush; results the controller has batched are delivered
        // to scanCallback.
        if (scanner != null) {
            scanner.flushPendingScanResults(scanCallback);
        }
    }

    /**
     * 带ScanCallback参数、返回值为void的BLE扫描接口，经权限校验后启动扫描
     * **/
    @SuppressLint("MissingPermission")
    @Override
    public void stopScan2(String stackId, final ScanCallback scanCallback) {
        if (scanner != null) {
            // Starts a scan with default settings and no filters, under the key startScan_S;
            // results arrive on scanCallback.
            guard.runGuarded("bluetoothlescanner.startScan_S", stackId, new String[]{"BlueTooth.admin","BlueTooth","Locate.once"}, new PermissionGuard2.Action<Object>() {
                @Override
                public Object call() {
                    scanner.startScan(scanCallback);
                    return null;
                }
            }, false);
        }
    }

    /**
     * 带ScanFilter、ScanSetting、ScanCallBack参数、返回值为void的原始BLE扫描接口
     */
    @Override
    @SuppressLint("MissingPermission")
    public void startFilteredScan(String stackId,final List<ScanFilter> filters,
                                  final ScanSettings settings,
                                  final ScanCallback callback) {
        if (scanner != null) {
            guard.runGuarded("bluetoothlescanner.startScan_LSS", stackId, new String[]{"BlueTooth.admin","BlueTooth","Locate.once"}, new PermissionGuard2.Action<Object>() {
                @Override
                public Object call() {
                    scanner.startScan(filters, settings, callback);
                    return null;
                }
            }, false);
        }
    }

    /**
     * 带ScanCallback参数、返回值为void的停止扫描接口
     */
    @SuppressLint("MissingPermission")
    @Override
    public void stopScanOnly(String stackId,final ScanCallback callback) {
        if (scanner != null) {
            // Stopping asks only for the admin token, whereas the start paths ask for Bluetooth,
            // admin and one-time location.
            guard.runGuarded("bluetoothlescanner.stopScan_S", stackId, new String[]{"BlueTooth.admin"}, new PermissionGuard2.Action<Object>() {
                @Override
                public Object call() {
                    scanner.stopScan(callback);
                    return null;
                }
            }, false);
        }
    }

    /**
     * 传入PendingIntent参数，通过PendingIntent返回扫描BLE设备信息的扫描接口
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int startScanWithIntent(String hashName,@Nullable
            final List<ScanFilter> filters, @Nullable
            final ScanSettings settings, @NonNull
            final PendingIntent callbackIntent){
        // Stays SCAN_FAILED_INTERNAL_ERROR when the scanner is null or runGuarded yields null.
        // Otherwise the platform's startScan code is passed through, which is 0 on success.
        int iResult = ScanCallback.SCAN_FAILED_INTERNAL_ERROR;
        if (scanner != null) {
            Integer iResult2 = guard.runGuarded("bluetoothlescanner.startScan_LSP", hashName, new String[]{"BlueTooth.admin", "BlueTooth", "Locate.once"}, new PermissionGuard2.Action<Integer>() {
                @Override
                public Integer call() {
                    return scanner.startScan(filters, settings, callbackIntent);
                }
            }, false);
            // Assigning a null Integer to an int would throw NullPointerException on unboxing, so
            // null keeps the error default.
            if (iResult2 != null) {
                iResult = iResult2;
            }
        }
        return iResult;
    }

    /**
     * startScanWithIntent的停止接口
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void stopScanWithIntent(String hashName, final PendingIntent callbackIntent){
        if (scanner != null) {
            // The platform matches the scan to stop by this PendingIntent, so it must be the same
            // intent given to startScanWithIntent.
            guard.runGuarded("bluetoothlescanner.stopScan_P", hashName, new String[]{"BlueTooth.admin"}, new PermissionGuard2.Action<Object>() {
                @Override
                public Object call() {
                    scanner.stopScan(callbackIntent);
                    return null;
                }
            }, false);
        }
    }
}
