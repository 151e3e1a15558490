/*
 * Sends every LE scan call to one DefaultBleScannerGuard that is built in the constructor and
 * shared by all calls. Scans started through this object are therefore stopped on the same
 * scanner.
 */
package com.meituan.android.privacy.interfaces.def;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.BluetoothLeScannerProxy;

import java.util.List;

/**
 * The LE scanner handed out while no service factory is registered: each call goes to the LE
 * scanner of the default adapter; the String of each call is the caller's tag.
 */
public class DefaultBluetoothLeScannerProxy implements BluetoothLeScannerProxy {

    /**
     * Created once with a null name and reused by every call.
     */
    public DefaultBleScannerGuard scanner;

    public DefaultBluetoothLeScannerProxy() {
        scanner = new DefaultBleScannerGuard(null);
    }

    @Override
    public void startFilteredScan(String str, List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback) {
        scanner.startScan(list, scanSettings, scanCallback);
    }

    @Override
    public int startScanWithIntent(String str, @Nullable List<ScanFilter> list, @Nullable ScanSettings scanSettings, @NonNull PendingIntent pendingIntent) {
        // Returns the scanner's status code unchanged.
        return scanner.startScanWithIntent(list, scanSettings, pendingIntent);
    }

    @Override
    public void startScan2(String str, ScanCallback scanCallback) {
        scanner.startScan(scanCallback);
    }

    @Override
    public void stopScanOnly(String str, ScanCallback scanCallback) {
        // Both stopScanOnly and stopScan2 end in the guard's stopScan, which does nothing while
        // its LE scanner is null.
        scanner.stopScan(scanCallback);
    }

    @Override
    public void stopScanWithIntent(String str, PendingIntent pendingIntent) {
        scanner.stopScanWithIntent(pendingIntent);
    }

    @Override
    public void stopScan2(String str, ScanCallback scanCallback) {
        scanner.stopScan(scanCallback);
    }
}
