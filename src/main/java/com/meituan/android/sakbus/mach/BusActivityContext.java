/*
 * Wraps an activity and the bus identifiers in a HostContext, where each accessor returns one
 * stored field. The interface names map onto different fields: getModuleName returns serviceId,
 * getBundleName returns componentName and getPageUrl returns traceId.
 */
package com.meituan.android.sakbus.mach;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.sakbus.service.HostContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BusActivityContext implements HostContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Activity activity;
    public String serviceId;
    public String traceId;
    public String componentName;

    public BusActivityContext(Activity activity, String serviceId, String traceId, String componentName) {
        // When PatchProxy reports a redirect for this method, the call is dispatched to it and the
        // field assignments below are skipped; every method here guarded this way follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{activity, serviceId, traceId, componentName}, this, changeQuickRedirect, 5000539)) {
            PatchProxy.accessDispatch(new Object[]{activity, serviceId, traceId, componentName}, this, changeQuickRedirect, 5000539);
            return;
        }

        this.activity = activity;
        this.serviceId = serviceId;
        this.traceId = traceId;
        this.componentName = componentName;
    }

    @Override
    public String getModuleName() {
        return this.serviceId;
    }

    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15629167)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15629167);
        }

        // Returns the activity's base context, not the activity itself; callers that need the
        // activity must use getCurrentActivity.
        return activity.getBaseContext();
    }

    @Override
    public String getBundleName() {
        return this.componentName;
    }

    @Override
    public String getPageUrl() {
        return this.traceId;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }
}
