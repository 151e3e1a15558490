/*
 * Checks whether apps are present on the device. The QQ and WeChat checks need both a DeviceUtils
 * flag and a successful PackageManager lookup of a fixed package name. isAppInstalled does the
 * lookup alone for any given name.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DeviceUtils;

/**
 * 分享用于监测app情况的一个工具类，
 */

public class AppInstallUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断QQ是否已安装在设备上
     *
     * @return true if QQ installed
     */
    public static boolean isQQInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 723248)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 723248);
        }
        // && short-circuits: when DeviceUtils.hasQQ is false, the package lookup does not run and
        // the result is false.
        return DeviceUtils.hasQQ(context) && isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 判断微信是否已安装在设备上
     *
     * @return true if WeChat installed
     */
    public static boolean isWeChatInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3000523)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3000523);
        }
        // Same two-step rule as isQQInstalled, using DeviceUtils.hasWeChat.
        return DeviceUtils.hasWeChat(context) && isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 判断指定包名的应用是否已安装在设备上
     *
     * @return true if the app installed
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, 10074346)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, 10074346);
        }
        // A null or empty name returns false before any PackageManager call.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Only NameNotFoundException is caught. Any other exception, such as a
        // NullPointerException from a null context, reaches the caller.
        try {
            // Flags 0 asks for basic package info only. getPackageInfo throws
            // NameNotFoundException when the package is not found, which maps to false below.
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Logged only on success, so a missing app leaves no log line.
            ShareLogger.log("调用分享--isAppInstall，" + packageName + " 已安装");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
