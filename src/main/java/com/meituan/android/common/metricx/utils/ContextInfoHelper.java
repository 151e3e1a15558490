/*
 * Exposes two strings from one shared ContextInfoProvider, which is created and initialised on
 * first use from whichever non-null Context arrives first. Each method first asks PatchProxy
 * whether its numeric id is supported and, if so, returns the result of accessDispatch instead of
 * running its own body. The getters rely on ensureInstance having set instance, and return null
 * while it is still unset and the caller passes no context.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.ContextInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextInfoHelper {
    /**
     * Shared by all callers; stays null until a call with a non-null context arrives.
     */
    public static ContextInfoProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    // Lazily creates and initialises the shared provider; false only when it is missing and no context is given.
    public static boolean ensureInstance(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8540200)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, redirect, 8540200);
        } else if (instance != null) {
            return true;
        } else {
            if (context == null) {
                return false;
            }
            ContextInfoProvider created = new ContextInfoProvider();
            instance = created;
            created.init(context);
            return true;
        }
    }

    public static String getPrimary(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 540408)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, 540408);
        } else if (ensureInstance(context)) {
            // Once any call has created the provider, a null context still reaches here, because
            // ensureInstance checks instance before it checks context.
            return instance.getPrimary();
        } else {
            return null;
        }
    }

    public static String getSecondary(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 263643)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, 263643);
        } else if (ensureInstance(context)) {
            return instance.getSecondary();
        } else {
            return null;
        }
    }
}
