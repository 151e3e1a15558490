/*
 * Static helpers for app-level questions: which activity is in front, whether the running package
 * is the host package, and a tag string kept in static state. getTopActivity reads the activity
 * records of the platform's ActivityThread by reflection, while the package checks compare the
 * application context's package name with APP_PACKAGE_NAME; the isMainApp, isMeituanApp and
 * isMeituanPackage aliases only delegate to these.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Map;

public final class CommonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String QCS_ENTRY = "qcsEntry";
    public static final String MRN_FLAG = "MRN";
    public static final String MMP_FLAG = "MMP";
    public static final String APP_PACKAGE_NAME = "com.sankuai.meituan";
    /**
     * Static and null until setCustomTag is called; one value is shared by all callers in the
     * process.
     */
    public static String customTag;

    public static Activity getTopActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7163756)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7163756);
        }
        try {
            // Reads hidden framework members by reflection; if any of these names is absent on a
            // platform build, the Throwable catch below logs it and returns null instead of
            // failing.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object invoke = cls.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField("mActivities");
            declaredField.setAccessible(true);
            // Returns the first record whose paused flag is false, in the map's iteration order;
            // if several are unpaused, that order decides which comes back, and if all are paused
            // the result is null.
            for (Object obj : ((Map) declaredField.get(invoke)).values()) {
                Class<?> cls2 = obj.getClass();
                Field declaredField2 = cls2.getDeclaredField("paused");
                declaredField2.setAccessible(true);
                if (!declaredField2.getBoolean(obj)) {
                    Field declaredField3 = cls2.getDeclaredField("activity");
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(obj);
                }
            }
            return null;
        } catch (Throwable th) {
            ErrorLogger.Instance.logException(th, "com.meituan.android.qcsc.business.util.CommonUtils",
                    "com.meituan.android.qcsc.business.util.CommonUtils.getTopActivity()");
            th.printStackTrace();
            return null;
        }
    }

    public static boolean isHostApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3057245)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3057245)).booleanValue();
        }
        Context applicationContext = ContextSingleton.getContext().getApplicationContext();
        // A null application context counts as the host app, so the result is then true.
        return applicationContext != null ? isHostPackage(applicationContext) : true;
    }

    public static boolean isHostPackage(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8191373)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8191373)).booleanValue();
        }
        // TextUtils.equals handles null, so a null package name gives false rather than an
        // exception.
        return TextUtils.equals(context.getPackageName(), APP_PACKAGE_NAME);
    }

    /**
     * Same as {@link #isHostApp()}.
     */
    public static boolean isMainApp() {
        return isHostApp();
    }

    /**
     * Same as {@link #isHostApp()}.
     */
    public static boolean isMeituanApp() {
        return isHostApp();
    }

    /**
     * Same as {@link #isHostPackage(Context)}.
     */
    public static boolean isMeituanPackage(@NonNull Context context) {
        return isHostPackage(context);
    }

    public static String getCustomTag() {
        return customTag;
    }

    public static String getMmpTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the same literal as MMP_FLAG.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11495177) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11495177) : "MMP";
    }

    public static void setCustomTag(String tag) {
        customTag = tag;
    }
}
