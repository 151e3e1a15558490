package com.dianping.monitor.impl;

import android.content.Context;

/**
 * A monitor of an app that reports under the unionid its subclass gives.
 */
public abstract class BaseMonitorService extends BaseMonitor {

    public BaseMonitorService(Context context, int appId) {
        super(context, appId);
    }
}
