package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The app the risk SDK runs in: its context and which device ids it sends.
 */
public class AppEnvUtils {

    private static volatile boolean dpidEnabled;

    public static Context getContext() {
        return ContextSingleton.getContext();
    }

    public static Context getAppContext() {
        Context context = ContextSingleton.getContext();
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * Whether requests carry the dpid as well as the uuid; off unless the app turns it on.
     */
    public static boolean isDpidEnabled(Context context) {
        return dpidEnabled;
    }

    public static void setDpidEnabled(boolean enabled) {
        dpidEnabled = enabled;
    }

    /**
     * Calls a static no-argument method of an optional module by name; null when it is absent.
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        return com.meituan.android.risk.mapi.utils.ReflectUtils.invokeStaticMethod(className, methodName);
    }

    public static Object invokeMethod(String methodName, Object target, Class<?>[] parameterTypes, Object[] args) {
        return com.meituan.android.risk.mapi.utils.ReflectUtils.invokeMethod(methodName, target, parameterTypes, args);
    }
}
