package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Monitor that reports the device's local OneId as its union id.
 */
public class PrefetchMonitor extends BaseMonitor {


    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public PrefetchMonitor(Context context, int appId) {
        super(context, appId);
        // The patch check runs after super(...), because Java requires the super call first. So
        // the base monitor is always constructed.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(appId)}, this, changeQuickRedirect, 558970)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(appId)}, this, changeQuickRedirect, 558970);
            return;
        }
        this.context = context;
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14297996)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14297996);
        }
        return OneIdHandler.getInstance(context).getLocalOneId();
    }
}
