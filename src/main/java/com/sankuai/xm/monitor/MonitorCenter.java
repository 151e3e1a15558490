package com.sankuai.xm.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.util.net.NetworkUtils;

/**
 * The monitor's view of the environment that reports are made in: the SDK's app (XmConfig's code,
 * kept as the info's type), user, device and version from XmConfig, the phone's system and model,
 * and its network.
 */
public class MonitorCenter {
    private static final MonitorCenter INSTANCE = new MonitorCenter();

    public static MonitorCenter getInstance() {
        return INSTANCE;
    }

    /** Null until the SDK has been given its context. */
    public ReportInfo getEnvInfo() {
        XmConfig config = XmConfig.getInstance();
        if (config.getContext() == null) {
            return null;
        }
        ReportInfo info = new ReportInfo();
        info.setType(config.getCode());
        info.setUserId(String.valueOf(config.getUserId()));
        info.setDeviceId(config.getDeviceId());
        info.setAppVersion(config.getVersion());
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setModel(Build.MODEL);
        info.setTimestamp(System.currentTimeMillis());
        return info;
    }

    /** The kind of network now, one of NetworkUtils' NET_ values. */
    public int getNetworkState() {
        return NetworkUtils.getNetworkType();
    }

    /** The access point of the mobile network in use; "" on another network or none. */
    public String getApn() {
        Context context = XmConfig.getInstance().getContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return "";
        }
        return info.getExtraInfo();
    }
}
