/*
 * Decides whether the device is a foldable (not a flip) and reports process and system memory
 * figures. isFoldDevice checks config lists first: exclusions win, then an explicit fold-model
 * list. Otherwise it caches the result of per-manufacturer probes, which read system properties,
 * vendor framework classes through PreloadTracker reflection, or package features. An exception
 * inside a probe is logged and counts as false. The memory helpers return -2 for a null context
 * and -3 when the system call throws, and total memory is cached after the first successful read.
 */
package com.meituan.msi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.metrics.util.DeviceUtils;
import com.meituan.msi.log.MsiLogger;

import java.util.Arrays;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FoldDeviceUtils {

    /**
     * Scores returned by getMemoryLevelScore for the HIGH, MIDDLE and LOW device levels, with
     * UNKNOWN_SCORE for anything else.
     */
    public static final int UNKNOWN_SCORE = -1;
    public static final int HIGH_SCORE = 90;
    public static final int MIDDLE_SCORE = 50;
    public static final int LOW_SCORE = 10;
  
    /**
     * Marks "not read yet" in totalMemoryCache and "no reading" in getTotalPssMemory.
     */
    @VisibleForTesting
    public static final long UNSET_VALUE = -1;
  
    /**
     * Used only by isHuaweiFoldModel, which upper-cases Build.MODEL before the lookup.
     */
    public static final List<String> huaweiFoldModels =
            Arrays.asList("ELE-AL00", "ELE-TL00", "ELE-L29", "ELE-L09");
    /**
     * Boxed so that null means "not computed"; isFoldDevice fills it once and then returns it on
     * every later call.
     */
    public static Boolean foldDeviceCache;
  
    /**
     * Holds the total memory from the first successful read; it stays -1 until then, so a failed
     * read is retried next time.
     */
    @VisibleForTesting
    public static long totalMemoryCache = UNSET_VALUE;
  
    // 小米的翻折屏
    public static boolean isXiaomiFlipDevice() throws Exception {
        // A static call with no arguments through reflection; any exception goes to the caller,
        // and isFlipEnabledByVendor catches it and returns false.
        Object invokeResult = PreloadTracker.invokeStatic(
                "miui.util.MiuiMultiDisplayTypeInfo",
                "isFlipDevice",
                null,
                null,
                null
        );

        if (invokeResult instanceof Boolean) {
            return (boolean) invokeResult;
        }
        return false;
    }

    // 小米的折叠屏
    public static boolean isXiaomiFoldDevice() throws Exception {
        // 多屏类型为 2 时视为折叠屏
        final String override_device = "persist.sys.muiltdisplay_type";
        final int override_fold = 2;

        // An unset property reads as the default 0, which is not 2, so such devices report false.
        Object invokeResult = PreloadTracker.invokeStatic(
                "android.os.SystemProperties",
                "getInt",
                null,
                new Class[]{String.class, int.class},
                new Object[]{override_device, 0}
        );

        if (invokeResult instanceof Integer) {
            return (int) invokeResult == override_fold;
        }
        return false;
    }
  
    /**
     * 当前进程使用的内存
     */
    public static long getTotalPssMemory(Context context) {
        // -2 keeps a missing context apart from -1, which means the reading was unavailable.
        if (context == null) {
            return -2L;
        }
        android.os.Debug.MemoryInfo memoryInfo = null;
        long memory = UNSET_VALUE;
  
        // Above API 28 the current process is read directly through Debug; older versions ask
        // ActivityManager for this process's own pid.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memoryInfoArray != null && memoryInfoArray.length > 0) {
                memoryInfo = memoryInfoArray[0];
            }
        }
  
        if (memoryInfo == null) {
            return memory;
        }
  
        // getTotalPss is in KB; a negative value leaves the result at -1.
        int pss = memoryInfo.getTotalPss(); // kb
        if (pss >= 0) {
            memory = pss;
        }
  
        return memory;
    }
  
    /**
     * 当前系统可用内存
     */
    public static long getAvailMemory(Context context) {
        if (context == null) {
            return -2L;
        }
        try {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(outInfo);
            // availMem is in bytes, not KB like getTotalPssMemory.
            return outInfo.availMem;
        } catch (Exception e) {
            e.printStackTrace();
            return -3L;
        }
    }
  
    /**
     * 内存等级，范围-1~90
     */
    public static int getMemoryLevelScore(Context context) {
  
        // A level outside the three known ones, including null, falls through to -1.
        DeviceUtils.DeviceLevel deviceLevel = DeviceUtils.getDeviceLevel(context);
        if (DeviceUtils.DeviceLevel.HIGH == deviceLevel) {
            return HIGH_SCORE;
        } else if (DeviceUtils.DeviceLevel.MIDDLE == deviceLevel) {
            return MIDDLE_SCORE;
        } else if (DeviceUtils.DeviceLevel.LOW == deviceLevel) {
            return LOW_SCORE;
        }
  
        return UNKNOWN_SCORE;
    }
  
    /**
     * 系统总内存
     */
    public static long getTotalMemory(Context context) {
        // 已经获取过值了, 不用再次获取了
        if (totalMemoryCache > 0) {
            // Only a positive cached value is reused, so the -1 start value never short-circuits
            // the read.
            return totalMemoryCache;
        }
  
        if (context == null) {
            return -2L;
        }
  
        try {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(outInfo);
            // Cached only on success; an exception returns -3 and leaves the cache unset.
            totalMemoryCache = outInfo.totalMem;
            return outInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
            return -3L;
        }
    }
  
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A null context throws inside the try and ends up as false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
  
        }
  
        return false;
    }
  
    public static boolean isSamsungFeatureEnabled(String featureName) throws Exception {
        // Class.forName throws on devices without this class, and the exception goes to the
        // caller. The singleton from getInstance is the receiver for getString, and only the exact
        // string "TRUE" counts as enabled.
        Class semFloatingFeatureClass = Class.forName("com.samsung.android.feature.SemFloatingFeature");
        Object instance = PreloadTracker.invokeMethod(semFloatingFeatureClass, "getInstance", null, null, null);
        Object invokeResult = PreloadTracker.invokeMethod(semFloatingFeatureClass, "getString",
                instance, new Class[]{String.class}, new Object[]{featureName});
        if (invokeResult instanceof String) {
            return TextUtils.equals((String) invokeResult, "TRUE");
        }
        return false;
    }
  
    public static boolean isExcludedModel() {
        // Matched against the exact Build.MODEL; a null list excludes nothing.
        List<String> excludedModels = MsiConfigManager.getConfig().excludedModels;
        return excludedModels != null && excludedModels.contains(Build.MODEL);
    }
  
    public static boolean isFlipEnabledByVendor(Context context) {
        // Lower-cased so manufacturer matching ignores case. The branch set differs from
        // isFoldEnabledByVendor: the fold check accepts one extra manufacturer name that this
        // check lacks.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
  
        try {
            if ("huawei".equals(manufacturer)) {
                return isHuaweiFlipPhone();
            } else if ("xiaomi".equals(manufacturer)) {
                return isXiaomiFlipDevice();
            } else if ("vivo".equals(manufacturer)) {
                return isVivoFlip();
            } else if ("samsung".equals(manufacturer)) {
                return isSamsungFlip();
            } else if ("oppo".equals(manufacturer)) {
                // For this manufacturer, "flip" means the feature flag for disabled fold display
                // remapping is present.
                return isOplusFoldRemapDisabled();
            } else if ("honor".equals(manufacturer)) {
                return hasHonorFlipFeature(context);
            }
        } catch (Exception e) {
            // A failed probe is logged and treated as "not a flip".
            MsiLogger.logError("isFlipEnableByExt: " + e.getMessage());
        }
  
        return false;
    }
  
    /**
     * 是否是折叠屏设备
     */
    public static boolean isFoldDevice(Context context) {
        if (context == null) {
            MsiLogger.logError("isFoldDevice: context is null");
            return false;
        }
  
        // 在屏蔽列表中，直接返回false
        if (isExcludedFromFold() || isExcludedModel()) {
            return false;
        }
  
        // 手机型号属于折叠型号，直接返回true
        if (isInFoldModelList()) {
            return true;
        }
  
        // 缓存结果
        if (foldDeviceCache != null) {
            return foldDeviceCache;
        }
  
        // Example: fold probe true and flip probe false gives true; both probes true gives false.
        // The result is cached even when the probes threw (both false), so this process never
        // probes again.
        foldDeviceCache = isFoldEnabledByVendor(context) && !isFlipEnabledByVendor(context);
  
        return foldDeviceCache;
    }
  
    public static boolean isInFoldModelList() {
        List<String> foldModels = MsiConfigManager.getConfig().foldModels;
        return foldModels != null && foldModels.contains(Build.MODEL);
    }

    public static boolean isFoldEnabledByVendor(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        try {
            if ("huawei".equals(manufacturer)) {
                return isHuaweiFoldPhone();
            } else if ("xiaomi".equals(manufacturer) || "redmi".equals(manufacturer)) {
                return isXiaomiFoldDevice();
            } else if ("vivo".equals(manufacturer)) {
                return isVivoFoldable();
            } else if ("honor".equals(manufacturer)) {
                return hasHonorPostureFeature(context);
            } else if ("samsung".equals(manufacturer)) {
                return isSamsungFold();
            } else if ("oppo".equals(manufacturer)) {
                return isOplusFoldFeature();
            }
        } catch (Exception e) {
            // A failed probe is logged and treated as "not foldable".
            MsiLogger.logError("isFolderEnableByExt:" + e.getMessage());
        }
        return false;
    }

    public static boolean hasHonorFlipFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            return packageManager.hasSystemFeature("com.hihonor.hardware.sensor.flip");
        }
        return false;
    }
  
    public static boolean hasHonorPostureFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            return packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture");
        }
        return false;
    }
  
    public static boolean isOplusFoldFeature() throws Exception {
        Class oplusFeatureConfigManagerClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        // The inner call gets the singleton, which becomes the receiver of hasFeature for the fold
        // hardware feature name.
        Object invokeResult = PreloadTracker.invokeMethod(oplusFeatureConfigManagerClass, "hasFeature",
                PreloadTracker.invokeMethod(oplusFeatureConfigManagerClass, "getInstance", null, null, null),
                new Class[]{String.class}, new Object[]{"oplus.hardware.type.fold"});
        if (invokeResult instanceof Boolean) {
            return (boolean) invokeResult;
        }
        return false;
    }
  
    public static boolean isOplusFoldRemapDisabled() throws Exception {
        Class oplusFeatureConfigManagerClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        Object invokeResult = PreloadTracker.invokeMethod(oplusFeatureConfigManagerClass, "hasFeature",
                PreloadTracker.invokeMethod(oplusFeatureConfigManagerClass, "getInstance", null, null, null),
                new Class[]{String.class}, new Object[]{"oplus.software.fold_remap_display_disabled"});
        if (invokeResult instanceof Boolean) {
            return (boolean) invokeResult;
        }
        return false;
    }
  
    public static boolean isExcludedFromFold() {
        List<String> excludedFromFoldModels = MsiConfigManager.getConfig().excludedFromFoldModels;
        return excludedFromFoldModels != null && excludedFromFoldModels.contains(Build.MODEL);
    }
  
    // vivo折叠屏
    public static boolean isVivoFoldable() throws Exception {
        // Depends on getDeviceType, which throws to the caller when the reflective call fails.
        return "foldable".equals(getDeviceType());
    }
  
    /**
     * 设备内存
     */
    public static int getDeviceMemoryMb(Context context) {
        // Narrows the long from DeviceUtils.getDeviceMemory to int.
        return (int) DeviceUtils.getDeviceMemory(context);
    }
  
    // hw 的机型类型
    public static String getPhoneType() throws Exception {
        // "NONE" is the default when the property is unset, so neither phone-type comparison
        // matches in that case.
        return (String) PreloadTracker.invokeStatic(
                "android.os.SystemProperties",
                "get",
                null,
                new Class[]{String.class, String.class},
                new Object[]{"hw_sc.build.os.phonetype", "NONE"}
        );
    }

    // vivo 的机型类型
    public static String getDeviceType() throws Exception {
        return (String) PreloadTracker.invokeStatic(
                "android.util.FtDeviceInfo",
                "getDeviceType",
                null,
                null,
                null
        );
    }
    
    // 华为的折叠屏
    public static boolean isHuaweiFoldPhone() throws Exception {
        // Compared ignoring case, while the flip check below uses an exact match.
        return "foldPhone".equalsIgnoreCase(getPhoneType());
    }
  
    public static boolean isHuaweiBrand() {
        return "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }
  
    // 华为的翻折屏
    public static boolean isHuaweiFlipPhone() throws Exception {
        return "flipPhone".equals(getPhoneType());
    }
  
    public static boolean isHuaweiFoldModel() {
        // Requires both the brand and an upper-cased model match, so a model with lower-case
        // letters still matches the list.
        return isHuaweiBrand() && huaweiFoldModels.contains(Build.MODEL.toUpperCase());
    }
  
    // 三星的翻折屏
    public static boolean isSamsungFlip() throws Exception {
        return isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
    }
  
    // 三星的折叠屏
    public static boolean isSamsungFold() throws Exception {
        return isSamsungFeatureEnabled("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
    }
  
    // vivo 的翻折屏
    public static boolean isVivoFlip() throws Exception {
        // Matches this literal device-type value exactly and case-sensitively.
        return "filp".equals(getDeviceType());
    }
}
