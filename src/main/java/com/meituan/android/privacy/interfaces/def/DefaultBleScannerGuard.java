package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.le.ScanCallback;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.BleScannerGuard;

/**
 * The LE scanner handed out while no service factory is registered: the plain scanner wrapper.
 */
@RequiresApi(api = 21)
public class DefaultBleScannerGuard extends BleScannerProxy implements BleScannerGuard {

    public DefaultBleScannerGuard(String name) {
        super(name);
    }

    @Override
    public void stopScan(ScanCallback callback) {
        if (leScanner == null) {
            return;
        }
        leScanner.stopScan(callback);
    }

    @Override
    public void flushScan(ScanCallback callback) {
        flushPendingScanResults(callback);
    }
}
