package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * Helpers of the analytics SDK.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * A key naming one page object (an activity or fragment instance) for its whole life.
     */
    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    /**
     * The app's label, or its package name when it has none.
     */
    public static String getApplicationName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label != null ? label.toString() : context.getPackageName();
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /**
     * The app's version name, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppDebugable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The text (UTF-8) of the first file in the zip file; null when the zip holds no file.
     */
    public static String unzipFile(File file) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(file));
        try {
            if (in.getNextEntry() == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
