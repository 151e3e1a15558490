/*
 * Abstract base for monitors that pins the container type to 2 and passes the context, the monitor
 * type and an optional app version straight to BaseMonitor.
 */
package com.dianping.monitor.mrn;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MrnBaseMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final, so every subclass reports the same container type and none can override it.
     */
    @Override // com.dianping.monitor.impl.BaseMonitor
    public final int containerType() {
        return 2;
    }

    public MrnBaseMonitor(Context context, int monitorType) {
        // BaseMonitor's constructor runs before the patch check, so a patch can only add work
        // after it; nothing follows the dispatch in either constructor.
        super(context, monitorType);
        Object[] objArr = {context, new Integer(monitorType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7865084)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7865084);
        }
    }

    public MrnBaseMonitor(Context context, int monitorType, String appVersion) {
        super(context, monitorType, appVersion);
        Object[] objArr = {context, new Integer(monitorType), appVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4481448)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4481448);
        }
    }
}
