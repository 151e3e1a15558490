/*
 * Answers whether an intent can be delivered by querying the package manager for activities, then
 * broadcast receivers, then services, and stopping at the first hit. Both checks pass flags 0 and
 * run the queries in that same order. Each skips its own body when the patch redirect takes the
 * call.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Checks which components can handle an intent.
 */
public class ResolveUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares className with the fully qualified component name. Broadcast receivers report that
     * name in activityInfo and services in serviceInfo, so each loop reads the matching field.
     * className must be non-null, since equals is called on it.
     */
    public static boolean isComponentResolvable(Intent intent, Context context, String className) {
        if (PatchProxy.isSupport(new Object[]{intent, context, className}, null, changeQuickRedirect, 13670237)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, context, className}, null, changeQuickRedirect, 13670237)).booleanValue();
        }
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && className.equals(info.activityInfo.name)) {
                return true;
            }
        }
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (info.activityInfo != null && className.equals(info.activityInfo.name)) {
                return true;
            }
        }
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            if (info.serviceInfo != null && className.equals(info.serviceInfo.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any of the three queries returns a non-empty list; a null list counts as
     * empty.
     */
    public static boolean hasResolver(Intent intent, Context context) {
        if (PatchProxy.isSupport(new Object[]{intent, context}, null, changeQuickRedirect, 16503781)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, context}, null, changeQuickRedirect, 16503781)).booleanValue();
        }
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
            return true;
        }
        List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (queryBroadcastReceivers != null && !queryBroadcastReceivers.isEmpty()) {
            return true;
        }
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
        if (queryIntentServices == null || queryIntentServices.isEmpty()) {
            return false;
        }
        return true;
    }
}
