package com.meituan.android.privacy.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * The Wi-Fi manager calls that go through the privacy layer.
 */
public interface MtWifiManager {

    @RequiresPermission("Locate.once")
    WifiInfo getConnectionInfo();

    @RequiresPermission("Locate.once")
    List<ScanResult> getScanResults();
}
