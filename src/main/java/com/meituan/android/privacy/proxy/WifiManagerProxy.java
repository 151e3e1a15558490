package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.def.DefaultMtWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi manager a registered service factory hands out: the connection and the scan
 * results tell where the device is, so they need "Locate.once"; a refused read answers null
 * or an empty list.
 */
public class WifiManagerProxy extends DefaultMtWifiManager {

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public WifiManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        if (!guard.isAllowed("wifi.getConnectionInfo", callerId, new String[]{"Locate.once"})) {
            return null;
        }
        return super.getConnectionInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        if (!guard.isAllowed("wifi.getScanResults", callerId, new String[]{"Locate.once"})) {
            return new ArrayList<>();
        }
        return super.getScanResults();
    }
}
