package com.dianping.monitor.impl;

import android.content.Context;

/**
 * The default monitor of an app; subclasses give the unionid and may shorten commands.
 */
public abstract class a extends BaseMonitor {

    public a(Context context, int appId) {
        super(context, appId);
    }
}
