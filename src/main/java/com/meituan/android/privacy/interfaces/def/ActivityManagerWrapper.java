/*
 * Gives callers the system ActivityManager behind the MtActivityManager interface. The service is
 * looked up once in the constructor, and each query is forwarded to it. Every method first asks
 * PatchProxy whether a replacement is registered under that method's own id. If one is, that
 * dispatch runs and its result is returned. Otherwise the platform call runs.
 */
package com.meituan.android.privacy.interfaces.def;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.MtActivityManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ActivityManagerWrapper implements MtActivityManager {
    /**
     * Shared by all instances and copied into a local at the start of each method, so a single
     * assignment changes the path every wrapper takes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public ActivityManager activityManager;

    public ActivityManagerWrapper(@NonNull Context context, @Nullable String businessId) {
        Object[] objArr = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the dispatch handles construction it returns early, and the service lookup below is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16459022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16459022);
            return;
        }
        // "activity" is the value of Context.ACTIVITY_SERVICE, so the lookup yields the
        // ActivityManager the cast expects.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
    }

    @Override // com.meituan.android.privacy.interfaces.MtActivityManager
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 721312)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 721312);
        }
        return this.activityManager.getRunningAppProcesses();
    }

    @Override // com.meituan.android.privacy.interfaces.MtActivityManager
    public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        Object[] objArr = {new Integer(maxNum)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9674285)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9674285);
        }
        // maxNum goes to the platform unchanged as the upper bound on how many entries the
        // returned list holds.
        return this.activityManager.getRunningServices(maxNum);
    }

    @Override // com.meituan.android.privacy.interfaces.MtActivityManager
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15255253)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15255253);
        }
        // i is likewise passed through as the maximum number of tasks to return.
        return this.activityManager.getRunningTasks(i);
    }
}
