package com.meituan.android.common.mtguard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * The bridge to the guard's native library: main3 runs the numbered native command with its
 * arguments. The permission check is plain Java, on the context the guard was started with.
 */
public class NBridge {

    public static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static native Object[] main3(int command, Object[] args);

    /**
     * False when the permission is not granted or the guard has no context yet.
     */
    public static boolean isPermissionGranted(String permission) {
        Context context = sContext;
        if (context == null || permission == null) {
            return false;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
