/*
 * Detects whether the device screen has a notch and remembers the answer in notchCache, which
 * getNotchCache returns. detectNotch is the entry point: on Android P and later it reads the
 * display cutout from the activity's decor view, and on earlier versions it picks a probe by
 * manufacturer. Those probes use reflection on system classes, a PackageManager feature, or the
 * model name. Any failure inside a probe is printed and treated as no notch. Every method first
 * offers the call to PatchProxy.
 */
package com.dianping.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

@TargetApi(5)
public class NotchUtils {
    /**
     * Null until a detection succeeds, then TRUE or FALSE; detectNotch and checkDisplayCutout
     * return early once it is set.
     */
    public static Boolean notchCache = null;

    public static final int FT_NOTCH_FEATURE = 0x00000020;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 处理刘海屏
    public static void detectNotch(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 16491823)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 16491823);
            return;
        }
        if (notchCache != null) return;
        // If the activity or its window is null, nothing is cached and a later call can try again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity != null && activity.getWindow() != null) {
                checkDisplayCutout(activity.getWindow().getDecorView());
            }
        } else {
            // The result of the pre-P probe is always cached, false included.
            notchCache = checkNotchByVendor(activity);
        }
    }

    @Nullable
    public static Boolean getNotchCache() {
        return notchCache;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void checkDisplayCutout(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 15121400)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 15121400);
            return;
        }
        if (notchCache != null) return;
        try {
            // getRootWindowInsets is null while the view is not attached; the resulting exception
            // is printed and notchCache stays null, so detection can be retried later.
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                // A cutout with at least one bounding rectangle counts as a notch; an empty list
                // gives false.
                notchCache = rects != null && rects.size() > 0;
            } else {
                notchCache = Boolean.FALSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkNotchByVendor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9482528)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9482528);
        }
        // Lowercased with Locale.ROOT so matching does not depend on the device language. Branches
        // are substring tests tried in order and the first match wins; for example "HUAWEI"
        // becomes "huawei" and goes to hasHuaweiNotch.
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase(Locale.ROOT) : null;
        if (manufacturer != null) {
            if (manufacturer.contains("huawei")) {
                return hasHuaweiNotch(context);
            } else if (manufacturer.contains("xiaomi")) {
                return hasXiaomiNotch(context);
            } else if (manufacturer.contains("oppo")) {
                return hasOppoNotch(context);
            } else if (manufacturer.contains("vivo")) {
                return hasVivoNotch(context);
            } else if (manufacturer.contains("oneplus")) {
                return hasOnePlusNotch();
            } else if (manufacturer.contains("realme")) {
                // Realme devices are checked with the same system feature as Oppo.
                return hasOppoNotch(context);
            }
        }

        // A null or unmatched manufacturer is treated as having no notch.
        return false;
    }

    public static boolean hasXiaomiNotch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1283520)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1283520);
        }
        boolean flag = false;
        try {
            // get is static, so the receiver passed to invoke is ignored. Only the value "1"
            // counts as a notch, and any reflection failure leaves false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            flag = "1".equals(get.invoke(systemProperties, "ro.miui.notch"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean hasHuaweiNotch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 540992)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 540992);
        }
        boolean flag = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Loaded through the context's class loader; a null context or a null result fails
            // inside the try and gives false.
            Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            flag = (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean hasVivoNotch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8363665)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8363665);
        }
        boolean flag = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The flag is passed as an int argument; a failure gives false.
            flag = (Boolean) get.invoke(ftFeature, FT_NOTCH_FEATURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean hasOppoNotch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16270089)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16270089);
        }
        boolean flag = false;
        try {
            // Any exception, including one from a null context, gives false.
            flag = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean hasOnePlusNotch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5634757)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5634757);
        }
        boolean flag = false;
        String model = Build.MODEL;
        // Substring match, so any model name containing A60, HD1900 or GM1900 counts; a null or
        // empty model gives false without being checked.
        if (!TextUtils.isEmpty(model) && (model.contains("A60") || model.contains("HD1900") || model.contains("GM1900"))) {
            flag = true;
        }
        return flag;
    }
}
