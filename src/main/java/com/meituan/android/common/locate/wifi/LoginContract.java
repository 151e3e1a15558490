package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.provider.FingerprintAgeController;

import java.util.List;

/**
 * One Wi-Fi scan handed to the fingerprint ages: the scan results, and the Wi-Fi cache that the
 * ages were last worked out into for this scan.
 */
public class LoginContract {
    private final List<ScanResult> mScanResults;
    private FingerprintAgeController.WifiCache mWifiCache;

    public LoginContract(List<ScanResult> scanResults) {
        mScanResults = scanResults;
    }

    public FingerprintAgeController.WifiCache a() {
        return mWifiCache;
    }

    public void a(FingerprintAgeController.WifiCache wifiCache) {
        mWifiCache = wifiCache;
    }

    public List<ScanResult> b() {
        return mScanResults;
    }
}
