/*
 * Collects facts about the running app and device once, at construction, and exposes them as a
 * MachMap. EnvironmentInfoBuilder gathers the context, app name, uuid and debug flag supplied by
 * the caller, and build() hands them to the constructor. The constructor also initializes
 * ScreenUtils with the context, reads the package version through PackageManager and reads a
 * stored display_tag flag. toMap() builds its map on the first call and caches it in cachedMap, so
 * later changes to the public fields do not show up in it. A context must be set before build(),
 * because the constructor calls getPackageManager on it.
 */
package com.sankuai.waimai.machpro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.MachStorage;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ScreenUtils;

public class EnvironmentInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by the first toMap() call and returned unchanged on every later call.
     */
    public MachMap cachedMap;
    public String appName;
    public String deviceModel;
    /**
     * Padded form of versionName produced by formatVersion. It stays null when package info or
     * versionName is missing, and it is not among the keys toMap() emits.
     */
    public String formattedVersion;
    public boolean isDebug;
    public int navigationBarHeight;
    public String osName;
    public String osVersion;
    public String uuid;
    public String version;
    public boolean displayTag;

    public EnvironmentInfo(EnvironmentInfoBuilder environmentInfoBuilder) {
        Object[] objArr = {environmentInfoBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7110089)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7110089);
            return;
        }
        // Fixed value that toMap() reports as navigationBarHeight; the constructor never measures
        // it.
        this.navigationBarHeight = 48;
        Context context = EnvironmentInfoBuilder.getContext(environmentInfoBuilder);
        ScreenUtils.init(context);
        PackageInfo packageInfo = null;
        // Only NameNotFoundException is caught. When it is thrown, deviceModel is also left unset,
        // because that assignment follows the lookup inside the same try.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            this.deviceModel = Build.BRAND + "@" + Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
            // package info unavailable; version fields stay unset
        }
        // Both version fields are set together, and only for a non-empty versionName. For example,
        // "7.12.3" gives version "7.12.3" and formattedVersion "700120003".
        if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
            this.formattedVersion = formatVersion(packageInfo.versionName);
            this.version = packageInfo.versionName;
        }
        this.appName = EnvironmentInfoBuilder.getAppName(environmentInfoBuilder);
        this.osName = "android";
        // For example, SDK "30" with release "11" gives "30_11".
        this.osVersion = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
        this.uuid = EnvironmentInfoBuilder.getUuid(environmentInfoBuilder);
        boolean isDebug2 = EnvironmentInfoBuilder.isDebug(environmentInfoBuilder);
        this.isDebug = isDebug2;
        // The MachStorage lookup runs only in debug builds because && short-circuits, so
        // displayTag is always false when isDebug is false.
        this.displayTag = isDebug2 && MachStorage.getBoolean(context, "mach_pro", "display_tag", true);
    }

    // Joins major, minor and patch, padding minor and patch to four digits each.
    public final String formatVersion(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11802970)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11802970);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            String[] split = str.split("\\.");
            if (split != null && split.length == 3) {
                sb.append(split[0]);
                if (split[1] != null) {
                    // Parts shorter than four characters are padded on the left with 1 to 3 zeros.
                    // Longer parts make length zero or negative and are appended unpadded and
                    // untrimmed, so "1.2.34567" gives "1000234567".
                    int length = 4 - split[1].length();
                    if (length > 0) {
                        sb.append("0000".substring(0, length));
                    }
                    sb.append(split[1]);
                }
                if (split[2] != null) {
                    int length2 = 4 - split[2].length();
                    if (length2 > 0) {
                        sb.append("0000".substring(0, length2));
                    }
                    sb.append(split[2]);
                }
            }
            return sb.toString();
        }
    }

    public MachMap toMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5093865)) {
            return (MachMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5093865);
        }
        // scale and densityDpi are read from ScreenUtils only on this first call. When a patch
        // handles toMap(), the cache is neither read nor filled.
        if (this.cachedMap == null) {
            MachMap machMap = new MachMap();
            this.cachedMap = machMap;
            machMap.put("appName", this.appName);
            this.cachedMap.put("version", this.version);
            this.cachedMap.put("osName", this.osName);
            this.cachedMap.put("osVersion", this.osVersion);
            this.cachedMap.put("uuid", this.uuid);
            this.cachedMap.put("scale", ScreenUtils.getDensity());
            this.cachedMap.put("densityDpi", ScreenUtils.getDensityDpi());
            this.cachedMap.put("isDebug", this.isDebug);
            // isIOS, isAndroid and isFullScreen are written as constants rather than measured
            // values.
            this.cachedMap.put("isIOS", Boolean.FALSE);
            this.cachedMap.put("isAndroid", Boolean.TRUE);
            this.cachedMap.put("navigationBarHeight", this.navigationBarHeight);
            this.cachedMap.put("deviceModel", this.deviceModel);
            this.cachedMap.put("isFullScreen", Boolean.FALSE);
        }
        return this.cachedMap;
    }

    /**
     * Unset fields remain null or false. Each build() call reruns the package and storage lookups
     * and returns a new EnvironmentInfo with its own empty cache.
     */
    public static class EnvironmentInfoBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appName;
        public String uuid;
        public boolean isDebug;
        public Context context;

        public static Context getContext(EnvironmentInfoBuilder environmentInfoBuilder) {
            return environmentInfoBuilder.context;
        }

        public static String getAppName(EnvironmentInfoBuilder environmentInfoBuilder) {
            return environmentInfoBuilder.appName;
        }

        public static String getUuid(EnvironmentInfoBuilder environmentInfoBuilder) {
            return environmentInfoBuilder.uuid;
        }

        public static boolean isDebug(EnvironmentInfoBuilder environmentInfoBuilder) {
            return environmentInfoBuilder.isDebug;
        }

        public EnvironmentInfo build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7081454)) {
                return (EnvironmentInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7081454);
            }
            return new EnvironmentInfo(this);
        }

        public EnvironmentInfoBuilder setDebug(boolean z) {
            this.isDebug = z;
            return this;
        }

        public EnvironmentInfoBuilder setAppName(String str) {
            this.appName = str;
            return this;
        }

        public EnvironmentInfoBuilder setContext(Context context2) {
            this.context = context2;
            return this;
        }

        public EnvironmentInfoBuilder setUuid(String str) {
            this.uuid = str;
            return this;
        }
    }
}
