/*
 * Checks whether the device runs Harmony at version 4 or later, which LiveActivityManager requires
 * before it fetches live content. isHarmonyOs asks a BuildEx class for its OS brand by reflection.
 * getHarmonyVersion reads a system property through getProp, and isGreaterThanOs4 parses it;
 * isHarmonyAboveOs4 needs both checks to pass. Caught failures are reported to ErrorLogger and
 * give false or the default value.
 */
package com.meituan.android.qcsc.business.liveactivity;

import android.text.TextUtils;

import com.meituan.android.livenotification.util.NotificationLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import java.lang.reflect.Method;

/**
 * 活动消息-灵动框能力工具类
 */
public class LiveUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 系统属性
    public static String getProp(String key, String defVal) {
        if (PatchProxy.isSupport(new Object[]{key, defVal}, null, changeQuickRedirect, 9233852)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defVal}, null, changeQuickRedirect, 9233852);
        }
        // defVal is returned when the property is empty or the lookup fails.
        String v = defVal;
        try {
            // SystemProperties is reached by reflection; get is static, so the class object passed
            // to invoke as receiver is ignored.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            String value = (String) (get.invoke(cls, key));
            v = TextUtils.isEmpty(value) ? defVal : value;
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e,"com.meituan.android.qcsc.business.liveactivity.LiveUtil","com.meituan.android.qcsc.business.liveactivity.LiveUtil.getProp(java.lang.String,java.lang.String)");
            NotificationLogger.logError("qcsc_getProp Exception: " + e);
        }
        return v;
    }

    public static boolean isGreaterThanOs4() {
        Object[] args = new Object[0];
        boolean result = false;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7711023)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7711023)).booleanValue();
        }
        try {
            String harmonyVersion = getHarmonyVersion();
            // The major part is the text before the first dot; with no dot, indexOf gives -1,
            // clamped to 0, so the part is empty and parses to 0. For example, 4.0.0 passes on its
            // leading 4, 5.0.1 and 14.0 pass as 5 and 14 are above 4, 3.1 fails, and an empty
            // version fails.
            String substring = harmonyVersion.substring(0, Math.max(harmonyVersion.indexOf('.'), 0));
            if (harmonyVersion.startsWith("4") || NumberUtils.parseInt(substring, 0) > 4) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,"com.meituan.android.qcsc.business.liveactivity.LiveUtil","com.meituan.android.qcsc.business.liveactivity.LiveUtil.greaterOs4()");
            NotificationLogger.logError("qcsc_greaterOs4 Exception: " + e);
            return false;
        }
    }

    public static boolean isHarmonyOs() {
        boolean result = false;
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14445750)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14445750)).booleanValue();
        }
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            // A missing class or method ends in the catch and gives false; the brand must equal
            // Harmony, ignoring case.
            return "Harmony".equalsIgnoreCase(cls.getMethod("getOsBrand").invoke(cls).toString());
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e,"com.meituan.android.qcsc.business.liveactivity.LiveUtil","com.meituan.android.qcsc.business.liveactivity.LiveUtil.isHarmonyOs()");
            return result;
        }
    }


    public static String getHarmonyVersion() {
        Object[] args = new Object[0];
        // Empty when the property is absent, which isGreaterThanOs4 turns into false.
        return !PatchProxy.isSupport(args, null, changeQuickRedirect, 8968964) ? getProp("hw_sc.build.platform.version", "") : (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8968964);
    }

    public static boolean isHarmonyAboveOs4() {
        Object[] args = new Object[0];
        boolean result = false;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6656551)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6656551)).booleanValue();
        }
        // isHarmonyOs is checked first, so the version property is read only after the brand check
        // has passed.
        if (isHarmonyOs() && isGreaterThanOs4()) {
            result = true;
        }
        return result;
    }
}
