package com.sankuai.waimai.mach;

import android.content.Context;

import com.dianping.monitor.AppInfo;

/**
 * Mach 监控（DP）的配置
 */
public class MonitorConfig {

    /**
     * 上报所用的 app id：宿主交给监控 SDK 的那个
     */
    public static int getAppId(Context context) {
        return AppInfo.getAppId(context);
    }
}
