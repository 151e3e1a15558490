package com.android.scancenter.scan.callback;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * What a scan reports: its start (with the devices already known), each advertisement, a failure
 * and its end.
 */
public abstract class ScanCallback {
    public abstract void onScanStarted(List<BleDevice> devices);

    public abstract void onScanResult(BleDevice device);

    public abstract void onScanFailed(int errorCode);

    public abstract void onScanFinished();
}
