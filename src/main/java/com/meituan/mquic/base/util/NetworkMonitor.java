/*
 * Keeps one application Context in a static field and uses it to tell whether the active network
 * is available, and also gives a monotonic millisecond clock. init must run before
 * isNetworkAvailable, which otherwise yields false. Each method first asks PatchProxy whether a
 * patch is registered under its numeric id and, if so, returns accessDispatch's result instead of
 * running its own body.
 */
package com.meituan.mquic.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkMonitor {

    public static final String TAG = "NetMonitor";
    /**
     * An application context, so the static reference keeps no Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void init(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8942111)) {
            PatchProxy.accessDispatch(new Object[]{context},null, changeQuickRedirect, 8942111);
            return;
        }
        // The first call fixes the context and later calls change nothing; a null argument throws
        // here.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1312595)) {
            return (ConnectivityManager) PatchProxy.accessDispatch(new Object[]{context},null, changeQuickRedirect, 1312595);
        }
        try {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e){
            ArenaAbTestConfig.logException(TAG, e);
            return null;
        }
    }

    /**
     * 判断是否网络可用
     */
    public static boolean isNetworkAvailable() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 335380)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{},null, changeQuickRedirect, 335380);
        }
        try {
            // If init was never called, getConnectivityManager returns null and this call throws,
            // which the catch below turns into false.
            @SuppressLint("MissingPermission") NetworkInfo networkInfo = getConnectivityManager(appContext).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        } catch (Exception e) {
            ArenaAbTestConfig.logException(TAG, e);
        }
        return false;
    }

    /**
     *  单调时钟的当前毫秒数
     */
    public static long elapsedMillis() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12408966)) {
            return (long) PatchProxy.accessDispatch(new Object[]{},null, changeQuickRedirect, 12408966);
        } else {
            // Integer division truncates, e.g. 2,999,999 ns gives 2 ms; the origin is arbitrary,
            // so only the difference between two readings means anything.
            return System.nanoTime() / 1000000;
        }
    }

    public static final int NET_STATE_0 = 0;
    public static final int NET_STATE_1 = 1;
    public static final int NET_STATE_2 = 2;
    public static final int NET_STATE_3 = 3;
    public static final int NET_STATE_4 = 4;
    public static final int NET_STATE_5 = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
}
