/*
 * Decides whether a patch must be merged and verified by a separate service before it is used, and
 * starts that service if so. preVerify returns true when the device does not qualify or when the
 * marker file already exists in the patch directory; otherwise it starts RobustService and returns
 * false. check prefixes the patch directory onto the two public path fields, and RobustService
 * reads the same fields when it writes the marker.
 */
package com.meituan.robust.assistant;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * android Q 上的特定机型使用独立的进程完成补丁的合并（抽取）和校验工作
 */
public class PreVerifyUtils {
    //需要预校验的机型列表
    private static List<String> specialHuaweiDevices = Arrays.asList(
            "",
            "",
            "",
            ""
    );

    private static boolean needPreVerify() {
        try {
            // Only API level 29 qualifies; any other SDK level returns false at once.
            if (29 != android.os.Build.VERSION.SDK_INT) return false;
            if (!"".equals(Build.MANUFACTURER)) return false;
            if (specialHuaweiDevices.contains(android.os.Build.MODEL)) return true;
        } catch (Throwable t) {

        }
        // Any Throwable thrown during the device checks is swallowed and counts as no
        // pre-verification.
        return false;
    }

    /**
     * Starts as a bare file name; check prepends the patch directory before the field is used as a
     * path.
     */
    public static String PATCH_VERIFY_FILE = "";//合并校验通过文件
    public static String PATCH_VERIFY_FILE_LOCK = "huawei.verify.lock";

    /**
     * Volatile so that a success recorded on one thread is seen by later callers on other threads.
     */
    private static volatile boolean flag = false;

    private static boolean check(Context context) {
        if (!flag) {
            String security_third_path = PatchManipulateImpl.getPatchDirPath(context);
            PATCH_VERIFY_FILE = security_third_path + PATCH_VERIFY_FILE;
            PATCH_VERIFY_FILE_LOCK = security_third_path + PATCH_VERIFY_FILE_LOCK;
            File huawei_verify_file = new File(PATCH_VERIFY_FILE);
            if (huawei_verify_file.exists()) {
                // Once the marker is found, the result is cached, and later calls skip both the
                // path setup and the file check.
                flag = true;
            }
        }
        return flag;
    }

    public static boolean preVerify(Context context, String patchAppVersion, String patchChannel
            , long patchUserId, String patchApkHash, String patchUUid, int patchUseStrategy) {
        // While the marker is missing, each call starts the service again.
        if (!needPreVerify()) return true;
        if (check(context)) return true;

        //独立的进程完成补丁的合并（抽取）和校验工作
        RobustService.startVerifyService(context, patchAppVersion, patchChannel, patchUserId, patchApkHash, patchUUid, patchUseStrategy);
        return false;
    }

}
