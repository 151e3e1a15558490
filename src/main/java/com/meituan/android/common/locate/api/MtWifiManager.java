package com.meituan.android.common.locate.api;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * The Wi-Fi manager of the locate sdk for a business: reads go through the privacy guard under
 * the business's token.
 */
public class MtWifiManager {
    private final com.meituan.android.privacy.interfaces.MtWifiManager mWifiManager;

    public MtWifiManager(Context context, String token) {
        mWifiManager = context == null ? null : Privacy.createWifiManager(context, token);
    }

    /** The connected Wi-Fi; null when it can't be read. */
    public WifiInfo getConnectionInfo() {
        try {
            return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        } catch (Throwable t) {
            LogUtils.log(MtWifiManager.class, t);
            return null;
        }
    }
}
