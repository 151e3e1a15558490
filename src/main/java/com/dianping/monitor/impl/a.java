package com.dianping.monitor.impl;

import android.content.Context;

/**
 * The default monitor of an app; subclasses give the unionid and may shorten commands.
 */
public abstract class a extends BaseMonitor {

    public static final int DEFAULT_APP_ID = 1;

    public a(Context context) {
        this(context, DEFAULT_APP_ID);
    }

    public a(Context context, int appId) {
        super(context, appId);
    }
}
