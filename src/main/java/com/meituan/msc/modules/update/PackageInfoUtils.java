/*
 * Helpers that decide whether two package descriptors describe the same package, and that derive a
 * key from app info.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.MSCAppInfo;
import com.meituan.msc.modules.update.bean.AppInfoBean;

public class PackageInfoUtils {
    public static final int DEFAULT_TYPE = 1;
    /**
     * 判断两个包信息是否相同
     *
     * @param oldPackage 老的包信息
     * @param newPackage 新的包信息
     * @return true 则两者都不为空且相同
     */
    public static boolean isSamePackage(AppInfoBean oldPackage, AppInfoBean newPackage) {
        // Null on either side counts as different, even when both are null.
        if (oldPackage == null || newPackage == null) {
            return false;
        }
        // appId, version and buildId must all match. TextUtils.equals treats two nulls as equal,
        // so two packages with all three null match.
        if (!TextUtils.equals(oldPackage.getAppId(), newPackage.getAppId())) {
            return false;
        }
        if (!TextUtils.equals(oldPackage.getVersion(), newPackage.getVersion())) {
            return false;
        }
        if (!TextUtils.equals(oldPackage.getBuildId(), newPackage.getBuildId())) {
            return false;
        }
        return true;
    }

    @Nullable
    public static String getPackageKey(@Nullable MSCAppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        // The key is the local version. It is null when appInfo is null.
        String localVersion = appInfo.getLocalVersion();
        return localVersion;
    }

}
