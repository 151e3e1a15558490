/*
 * Static device helpers that return a device id, the OS release, a device tier mapped from the
 * metrics library's level, and whether the keyguard is showing. On API 29 and above the id comes
 * from the OneId handler, whose callback caches it in a volatile static field. Below API 29 it
 * comes from a shared utility keyed by this package name. Most methods first let a patch redirect
 * in changeQuickRedirect answer in place of their body.
 */
package com.meituan.android.qcsc.business.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.metrics.util.DeviceUtils.DeviceLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.Utils;

/**
 * 提供设备相关的一些工具
 *
 */
public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by the OneId callback. It is volatile so that a write from whatever thread runs
     * the callback is seen by later calls.
     */
    private static volatile String deviceId;

    /**
     * 获取设备ID
     *
     * @return deviceId，Android 10 及以上未取到 OneId 时返回 "DeviceId0"
     */
    public static String getDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9919915)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9919915);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // OneId is asked again on every call until a non-empty id is cached. Empty ids from
            // the callback are ignored, so the cache never holds an empty string.
            if (TextUtils.isEmpty(deviceId)) {
                OneIdHandler handler = OneIdHandler.getInstance(context);
                handler.init();
                handler.getOneId(new IOneIdCallback() {
                    @Override
                    public void call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            DeviceUtils.setDeviceId(s);
                        }
                    }
                });
            }
            // The field is read right after the request, so the real id is returned only if the
            // callback has already run. Otherwise the fixed placeholder is returned, and a later
            // call can get the real id.
            return TextUtils.isEmpty(deviceId) ? "DeviceId0" : deviceId;
        }
        return Utils.getDeviceId("com.meituan.android.qcsc", context);
    }

    private static String setDeviceId(String id) {
        deviceId = id;
        return id;
    }

    /**
     * 获取系统版本号
     *
     * @return osVersion by Build.VERSION.RELEASE;
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static com.meituan.android.qcsc.business.common.DeviceLevel getDeviceLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16213536)) {
            return (com.meituan.android.qcsc.business.common.DeviceLevel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16213536);
        }
        // Uses the application context from ContextSingleton rather than a caller's context, which
        // is why this method takes no argument.
        DeviceLevel deviceLevel = com.meituan.metrics.util.DeviceUtils
                .getDeviceLevel(ContextSingleton.getContext().getApplicationContext());
        // Any metrics level other than HIGH, MIDDLE or LOW is mapped to UN_KNOW.
        switch (deviceLevel) {
            case HIGH:
                return com.meituan.android.qcsc.business.common.DeviceLevel.HIGH;
            case MIDDLE:
                return com.meituan.android.qcsc.business.common.DeviceLevel.MIDDLE;
            case LOW:
                return com.meituan.android.qcsc.business.common.DeviceLevel.LOW;
            default:
                return com.meituan.android.qcsc.business.common.DeviceLevel.UN_KNOW;
        }
    }

    public static boolean isScreenLocked(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11620035)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11620035);
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
