package com.meituan.msi.privacy.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Answers whether the app holds one of the permissions that msi's APIs name ("Locate.once",
 * "Locate.continuous", "Camera", "Microphone", "Calendar", "Calendar.write"); scene is the privacy
 * scene the question is asked for.
 */
public class PermissionChecker {

    /** Takes the result of a permission request. */
    public interface ResultObserver {
    }

    /** The Android permissions of the name; none for a name msi doesn't know. */
    public static String[] androidPermissions(String permissionName) {
        if (permissionName == null) {
            return new String[0];
        }
        switch (permissionName) {
            case "Locate.once":
            case "Locate.continuous":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "Camera":
                return new String[]{Manifest.permission.CAMERA};
            case "Microphone":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "Calendar":
                return new String[]{Manifest.permission.READ_CALENDAR};
            case "Calendar.write":
                return new String[]{Manifest.permission.WRITE_CALENDAR};
            default:
                return new String[0];
        }
    }

    /** Whether the app holds one of the Android permissions of the name. */
    public static boolean isPermissionGranted(Context context, String permissionName, String scene) {
        for (String permission : androidPermissions(permissionName)) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app holds the permission for the mini-program appId: the grant is the app's. */
    public static boolean hasPermission(Context context, String permissionName, String appId) {
        return isPermissionGranted(context, permissionName, null);
    }
}
