/*
 * Wraps the platform BluetoothLeScanner behind BluetoothLeScannerInterface, so every scan start,
 * stop and flush goes either to an installed hotfix patch or to the platform scanner. The
 * constructor looks up the default adapter's LE scanner once and stores it in leScanner. Each
 * method reads that field and does nothing, or returns a fallback code, when it is null. Every
 * method first packs its arguments into an array and asks PatchProxy whether a patch claims the
 * call, returning at once if so, so the scanner is reached only when no patch handles that method.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BleScannerProxy implements BluetoothLeScannerInterface {
    // Robust hotfix hook; when a patch is installed, calls are dispatched to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor; stays null if the lookup threw, or if the adapter had no LE
     * scanner to give, and every method checks it before use.
     */
    public BluetoothLeScanner leScanner;

    @RequiresApi(api = 21)
    public BleScannerProxy(String str) {
        // The arguments are boxed into an array in parameter order for PatchProxy, which hands
        // them to a patch if one is registered under this method's id.
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch claims the constructor, the scanner lookup below is skipped, so leScanner
        // stays null and later calls take their null paths unless they are patched as well.
        if (PatchProxy.isSupport(args, this, redirect, 9067888)) {
            PatchProxy.accessDispatch(args, this, redirect, 9067888);
            return;
        }
        // Any exception from the lookup is swallowed, such as a NullPointerException when
        // getDefaultAdapter returns null on a device without Bluetooth, so the proxy is still
        // built, only with no scanner.
        try {
            this.leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        } catch (Exception unused) {
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 21)
    public void startScan(List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback) {
        Object[] args = {list, scanSettings, scanCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 947944)) {
            PatchProxy.accessDispatch(args, this, redirect, 947944);
            return;
        }
        // Read into a local so the null check and the call use the same reference.
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Filters and settings pass through unchanged; results arrive on scanCallback from the
            // platform.
            bluetoothLeScanner.startScan(list, scanSettings, scanCallback);
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @RequiresApi(api = 21)
    public void flushPendingScanResults(ScanCallback scanCallback) {
        Object[] args = {scanCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1179484)) {
            PatchProxy.accessDispatch(args, this, redirect, 1179484);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Asks the platform to deliver batched results now to the callback registered with the
            // same object.
            bluetoothLeScanner.flushPendingScanResults(scanCallback);
        }
    }


    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @SuppressLint("MissingPermission")
    @RequiresApi(api = 21)
    public void abortScan(ScanCallback scanCallback) {
        Object[] args = {scanCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13147390)) {
            PatchProxy.accessDispatch(args, this, redirect, 13147390);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Maps to the platform stopScan with the same callback, ending a scan started by
            // either callback-based startScan.
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @SuppressLint("MissingPermission")
    @RequiresApi(api = 26)
    public void stopScanWithIntent(PendingIntent pendingIntent) {
        Object[] args = {pendingIntent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7437253)) {
            PatchProxy.accessDispatch(args, this, redirect, 7437253);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Stops only the scan registered with this same PendingIntent through
            // startScanWithIntent.
            bluetoothLeScanner.stopScan(pendingIntent);
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 21)
    public void startScan(ScanCallback scanCallback) {
        Object[] args = {scanCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13144901)) {
            PatchProxy.accessDispatch(args, this, redirect, 13144901);
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // The platform scans with its default settings and no filters.
            bluetoothLeScanner.startScan(scanCallback);
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothLeScannerInterface
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 26)
    public int startScanWithIntent(@Nullable List<ScanFilter> list, @Nullable ScanSettings scanSettings, @NonNull PendingIntent pendingIntent) {
        Object[] args = {list, scanSettings, pendingIntent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6293122)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 6293122);
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Returns the platform's result code unchanged.
            return bluetoothLeScanner.startScan(list, scanSettings, pendingIntent);
        }
        // With no scanner, the fixed code 3 is returned and no scan starts.
        return 3;
    }
}
