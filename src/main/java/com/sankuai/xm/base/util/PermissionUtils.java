package com.sankuai.xm.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The SDK's checks of the runtime permissions its screens need; with {@code request} set, a
 * missing one is asked for.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 0x3c1;

    public static boolean hasCameraPermission(Activity activity, boolean request) {
        return check(activity, Manifest.permission.CAMERA, request);
    }

    public static boolean hasAudioPermission(Activity activity, boolean request) {
        return check(activity, Manifest.permission.RECORD_AUDIO, request);
    }

    /** Storage is the app's own before Android 10 only through this permission. */
    public static boolean hasStoragePermission(Activity activity, boolean request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, request);
    }

    private static boolean check(Activity activity, String permission, boolean request) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
        return false;
    }
}
