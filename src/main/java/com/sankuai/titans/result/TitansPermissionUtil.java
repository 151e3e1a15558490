/*
 * Checks or asks for one privacy permission under a scene token through the privacy guard, and
 * reports to an IRequestPermissionCallback both a granted flag and the raw guard code. A code
 * above zero counts as granted, and zero or below counts as refused.
 */
package com.sankuai.titans.result;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Checks and asks for the privacy permissions (by their privacy names, e.g. "Microphone") under a
 * page's scene token; a guard code above zero means granted.
 */
public class TitansPermissionUtil {

    public static void checkSelfPermission(Context context, String permissionId, String sceneToken,
                                           IRequestPermissionCallback callback) {
        // The check answers at once, so the callback runs before this method returns.
        int code = Privacy.createPermissionGuard().checkPermission(context, permissionId, sceneToken);
        if (callback != null) {
            callback.onResult(code > 0, code);
        }
    }

    public static void requestPermission(Activity activity, String permissionId, String sceneToken,
                                         final IRequestPermissionCallback callback) {
        // The answer comes later through the listener, and the permission name that it carries is
        // not used.
        Privacy.createPermissionGuard().requestPermission(activity, permissionId, sceneToken,
                new PermissionResultListener() {
                    @Override
                    public void onResult(String permission, int result) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null) {
                            callback.onResult(result > 0, result);
                        }
                    }
                });
    }
}
