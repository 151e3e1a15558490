/*
 * Small static helpers. They turn a throwable's stack trace into text, tell whether the hosting
 * application's package is "com.sankuai.meituan", and read the app's version name, caching it in
 * appVersion.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SkyeyeUtils {
    public static String appVersion;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String stackTraceToString(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 14019067)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 14019067);
        }

        // A null throwable, or any failure while printing, yields an empty string instead of an
        // exception.
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            return stringWriter.toString();
        } catch (Throwable ignore) {
            return "";
        } finally {
            // Both writers are closed in finally even after a return, and close failures are
            // ignored. Closing a StringWriter does not discard the text already returned.
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception ignore) {
                    // ignore
                }
            }
            if (stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (Exception ignore) {
                    // ignore
                }
            }
        }
    }

    public static boolean isMainApp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16650597)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16650597);
        }
        // False when ApplicationSingleton has no application yet.
        return ApplicationSingleton.getApplication() != null && TextUtils.equals("com.sankuai.meituan", ApplicationSingleton.getApplication().getPackageName());
    }

    public static String getAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6075552)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6075552);
        }
        // Only a non-empty value counts as cached, so a failed or empty load is retried on every
        // call.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = loadAppVersion(context);
        }

        return appVersion;
    }

    public static String loadAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4731369)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4731369);
        }

        if (null == context) {
            return "";
        }
        String v = "";
        try {
            // Any failure, such as the package not being found, leaves v as "". A null versionName
            // is returned as null, which getAppVersion also treats as not cached.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            v = info.versionName;
        } catch (Throwable ignored) {
        }
        return v;
    }
}
