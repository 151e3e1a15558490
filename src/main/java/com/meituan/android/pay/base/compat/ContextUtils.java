/*
 * Context helpers. getActivity unwraps ContextWrapper layers to find an enclosing Activity,
 * getActivityOrDefault adds a fallback to that search, and wrapContext returns a
 * MutableContextWrapper without wrapping twice.
 */
package com.meituan.android.pay.base.compat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Walks base contexts recursively. An Activity is returned at once, a ContextWrapper is
     * unwrapped one level and checked again, and anything else, null included, gives null. For
     * example, a ContextThemeWrapper around an Activity yields that Activity after one step, while
     * the application context ends the walk with null.
     */
    public static Activity getActivity(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = ContextUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9357096)) {
            return (Activity) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9357096);
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Returns the argument itself when it is already a MutableContextWrapper, so repeated calls
     * never stack wrappers. Otherwise it wraps the argument in a new wrapper whose base can later
     * be swapped with setBaseContext.
     */
    @NonNull
    public static MutableContextWrapper wrapContext(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = ContextUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8829554)) {
            return (MutableContextWrapper) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8829554);
        }
        if (context instanceof MutableContextWrapper) {
            return (MutableContextWrapper) context;
        } else {
            return new MutableContextWrapper(context);
        }
    }

    /**
     * Falls back to defaultActivity, which may itself be null, when getActivity finds no Activity.
     */
    public static Activity getActivityOrDefault(Context context, Activity defaultActivity) {
        Object[] args = {context, defaultActivity};
        ChangeQuickRedirect changeQuickRedirect = ContextUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4434776)) {
            return (Activity) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4434776);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            return activity;
        } else {
            return defaultActivity;
        }
    }
}
