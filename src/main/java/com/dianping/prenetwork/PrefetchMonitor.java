/*
 * Adapts the shared monitor service for prefetch reporting by supplying the device's local OneId
 * as the union id, read through the context kept at construction.
 */
package com.dianping.prenetwork;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchMonitor extends com.dianping.monitor.impl.DefaultMonitorService {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public PrefetchMonitor(Context context, int serviceId) {
        super(context, serviceId);
        Object[] args = {context, serviceId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11835779)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11835779);
            return;
        }
        // Kept for getUnionid; this assignment is skipped when a patch takes over the constructor.
        this.context = context;
    }

    @Override
    public String getUnionid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4951538)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4951538);
        }
        return OneIdHandler.getInstance(this.context).getLocalOneId();
    }
}
