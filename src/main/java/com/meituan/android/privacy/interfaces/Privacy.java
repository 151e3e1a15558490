package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.def.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.def.DefaultMtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.DefaultMtTelephonyManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtWifiManager;
import com.meituan.android.privacy.interfaces.def.DefaultSensorManager;
import com.meituan.android.privacy.interfaces.def.LocationManagerProxy;

/**
 * Entry of the privacy layer: hands out guarded versions of the system services. Each call
 * takes the tag (or privacy token) of the business that makes the access.
 */
public class Privacy {

    @NonNull
    public static IPermissionGuard createPermissionGuard() {
        return PermissionGuardFactory.getPermissionGuard();
    }

    public static ContentResolverGuard createContentResolver(Context context, String tag) {
        return new ContentResolverProxy(context, tag);
    }

    public static LocationManagerGuard createLocationManager(Context context, String tag) {
        return new LocationManagerProxy(context, tag);
    }

    public static MtSensorManager createSensorManager(Context context, String tag) {
        return new DefaultSensorManager(context);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String tag) {
        return new DefaultMtTelephonyManager(context, tag);
    }

    public static MtWifiManager createWifiManager(Context context, String tag) {
        return new DefaultMtWifiManager(context, tag);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String tag) {
        return new DefaultMtBluetoothAdapter(tag);
    }
}
