/*
 * Static pass-throughs to the Privacy library: permission checks, asynchronous checks and requests
 * go through a permission guard, and the create methods return Privacy's guarded Bluetooth,
 * content resolver, location, sensor, telephony and Wi-Fi objects for the given tag. No state is
 * kept here; each permission call gets a new guard from Privacy.createPermissionGuard, and
 * hasPermission turns checkPermission4's integer result into a yes or no answer.
 */
package com.meituan.android.qcsc.business.privacy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.LocationManagerGuard;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.PermissionCheckCallback;
import com.meituan.android.privacy.interfaces.Privacy;

import javax.annotation.Nullable;

public class PrivacyGuard {

    /**
     * Returns the guard's integer result unchanged; callers compare it themselves or use
     * hasPermission.
     */
    public static int checkPermission4(@Nullable Context context,
                                       String permissionType, String deniedExplain){
        return Privacy.createPermissionGuard()
                .checkPermission(context, permissionType,deniedExplain);
    }

    /**
     * Same as {@link #checkPermission4}.
     */
    public static int checkPermission(@Nullable Context context,
                                      String permissionType, String deniedExplain) {
        return checkPermission4(context, permissionType, deniedExplain);
    }

    /**
     * Nothing is returned; the outcome reaches the caller only through the callback.
     */
    public static void checkPermissionAsync2(@Nullable Context context,
                                             String permissionType, String deniedExplain,
                                             PermissionCheckCallback mPermissionCheckCallback){
        Privacy.createPermissionGuard()
                .checkPermissionAsync(context,permissionType, deniedExplain , mPermissionCheckCallback);
    }

    /**
     * Takes an Activity rather than a Context, and like the async check it reports the outcome
     * through the callback.
     */
    public static void requestPermission2(@Nullable Activity activity,
                                   String permissionType, String deniedExplain,
                                   PermissionCheckCallback mPermissionCheckCallback){
        Privacy.createPermissionGuard()
                .requestPermission(activity,permissionType, deniedExplain , mPermissionCheckCallback);
    }

    /**
     * Every code except the two listed counts as available: a result of 0 gives true, while -4 or
     * -10 gives false.
     */
    public static boolean hasPermission(@NonNull Context context,
                               @NonNull String permissionType, String deniedExplain){
        int result = checkPermission4(context, permissionType,deniedExplain);
        // -4 与 -10 表示权限不可用
        return result != -4 && result != -10;
    }

    /**
     * The tag is passed to the library unchanged; unlike the other factories, no Context is
     * needed.
     */
    public static MtBluetoothAdapter createBluetoothAdapter(String tag){
        return Privacy.createBluetoothAdapter(tag);
    }

    public static ContentResolverGuard createContentResolver(Context context, String tag){
        return Privacy.createContentResolver(context, tag);
    }

    public static LocationManagerGuard createLocationManager(Context context, String tag){
        return Privacy.createLocationManager(context, tag);
    }

    public static MtSensorManager createSensorManager(Context context, String tag){
        return Privacy.createSensorManager(context, tag);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String tag){
        return Privacy.createTelephonyManager(context, tag);
    }

    public static MtWifiManager createWifiManager(Context context, String tag){
        return Privacy.createWifiManager(context, tag);
    }
}
