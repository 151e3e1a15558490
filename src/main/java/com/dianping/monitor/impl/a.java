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

    /** Sends the v4 PV report held in pv. */
    public void pv4(com.dianping.monitor.f pv) {
        pv4(pv.a, pv.b, pv.c, pv.d, pv.e, pv.f, pv.g, pv.h, pv.i, pv.j, pv.k);
    }
}
