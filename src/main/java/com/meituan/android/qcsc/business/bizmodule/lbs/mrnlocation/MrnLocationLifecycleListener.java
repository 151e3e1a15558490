/*
 * Counts how many target activities are resumed and keeps this object registered as a
 * LocationEngine location listener only while that count is positive. register must be called
 * first so AppStatusManager delivers resume and pause callbacks; without it the count never moves.
 * Which activities count is decided by the CommonServiceManager provider, and with no provider
 * none do. forwardLocation is the path from here to MrnLocationCache, which pushes the location to
 * every live MrnLocationProvider.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.appstatus.ActivityLifecycleBase;
import com.meituan.android.qcsc.business.appstatus.AppStatusManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationListener;
import com.meituan.android.qcsc.business.common.CommonServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据目标Activity的Resume/Pause注册或移除定位监听，
 * 并将定位结果转发给MRN
 */
public class MrnLocationLifecycleListener extends ActivityLifecycleBase implements QcsLocationListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resumes minus pauses of target activities; it can drop below 0 if a pause arrives without a
     * matching resume.
     */
    public int activityCount;

    public static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public final static MrnLocationLifecycleListener instance = new MrnLocationLifecycleListener();

        public static MrnLocationLifecycleListener getInstance() {
            return instance;
        }
    }

    public MrnLocationLifecycleListener() {
    }

    public static MrnLocationLifecycleListener getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 1867315)) {
            return (MrnLocationLifecycleListener) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 1867315);
        }
        return SingletonHolder.getInstance();
    }


    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 872146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 872146);
            return;
        }
        // Only lifecycle callbacks are affected; unregister does not remove the LocationEngine
        // listener, so a positive count at that point leaves it registered.
        AppStatusManager.getInstance().registerCallbacks(this);
    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14979506)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14979506);
            return;
        }
        AppStatusManager.getInstance().unregisterCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13752220)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13752220);
            return;
        }
        super.onActivityPaused(activity);
        if (shouldHandleActivity(activity)) {
            // Example: two target activities resumed gives 2; the first pause makes 1 and keeps
            // the listener, and the second makes 0 and unregisters it.
            activityCount--;
            if (activityCount <= 0) {
                LocationEngine.getSdk().unregisterLocationListener(this);
            }
        }
    }



    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 8582201)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8582201);
            return;
        }
        super.onActivityResumed(activity);
        if (shouldHandleActivity(activity)) {
            // The clamp keeps unmatched pauses from blocking registration: without it, -1 would
            // only rise to 0 on resume and the listener would not be registered; with it, -1
            // becomes 0, then 1, and registration happens.
            if (activityCount < 0) {
                activityCount = 0;
            }
            activityCount++;
            if (activityCount > 0) {
                // Called on every target resume, including when the count goes from 1 to 2 and the
                // listener is already registered.
                LocationEngine.getSdk().registerLocationListener(this);
            }
        }
    }

    /**
     * Locations the SDK delivers here are not passed on; reaching MRN providers takes a call to
     * forwardLocation.
     */
    @Override
    public void onLocationUpdate(@NonNull QcsLocation qcsLocation) {
        // 空实现
    }

    public void forwardLocation(QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 2648646)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 2648646);
            return;
        }
        // If no provider has been created yet, the cache ignores this call.
        MrnLocationCache.getInstance().notifyLocation(qcsLocation);
    }

    public final boolean shouldHandleActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 6724023)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 6724023);
        }
        return isActivityAllowed(activity);
    }

    public final boolean isActivityAllowed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4070874)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4070874);
        }
        // A missing provider means no activity is treated as a target, so the count stays at 0 and
        // no location listener is registered.
        return CommonServiceManager.getInstance().getProvider() != null && CommonServiceManager.getInstance().getProvider().isTargetActivity(activity) ;
    }

}
