/*
 * Reports whether an app is installed by asking the PackageManager for its package info and
 * treating NameNotFoundException as absent. The QQ check covers both the full and the lite
 * package. The result-code key and the cancel code are shared constants for reporting
 * authorization results.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthPackageUtils {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 授权结果错误吗key
     */
    public static final String RESULT_CODE_KEY = "oauth_result_code";


    /**
     * 授权结果code---取消
     */
    public static final int RESULT_CANCELLED = -2;

    /**
     * QQ是否安装
     */
    public static boolean isQqInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16608312)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16608312);
        }
        // True if either package is found; the lite package is looked up only when the full one is
        // missing.
        return isPackageInstalled(context, QQ_PACKAGE) || isPackageInstalled(context, QQ_LITE_PACKAGE);
    }

    /**
     * 指定包名的app是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, 2987714)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, 2987714);
        }
        // A null or empty name returns false before the PackageManager is queried.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details, because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return false;
    }

    /**
     * Discards the throwable with no logging or rethrow, so whatever is passed here leaves no
     * trace.
     */
    public static void ignoreException(Throwable e) {
        // ignore
    }
}
