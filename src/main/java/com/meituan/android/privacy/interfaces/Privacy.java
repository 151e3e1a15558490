/*
 * Hands out the guarded system services of the privacy layer. The permission guard comes from the
 * registered provider when there is one. The content resolver, location and clipboard managers are
 * wrapped by SystemServiceGuard.create around the platform service. The activity manager is the
 * platform one itself, and the sensor, telephony, Wi-Fi and Bluetooth services are new default
 * objects. The methods keep no state between calls.
 */
package com.meituan.android.privacy.interfaces;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.def.DefaultMtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.DefaultMtTelephonyManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtWifiManager;
import com.meituan.android.privacy.interfaces.def.DefaultPermissionGuard;
import com.meituan.android.privacy.interfaces.def.DefaultSensorManager;
import com.meituan.android.privacy.interfaces.def.SystemServiceGuard;

/**
 * Entry of the privacy layer: hands out guarded versions of the system services. Each call
 * takes the tag (or privacy token) of the business that makes the access.
 */
public class Privacy {

    /**
     * The guard of the registered provider, or the default guard that follows the system's
     * permission state.
     */
    @NonNull
    public static IPermissionGuard createPermissionGuard() {
        // The registry is asked on every call, so a provider registered later takes effect at the
        // next call.
        PermissionGuardProvider provider = PermissionGuardRegistry.getProvider();
        if (provider != null) {
            return provider.getPermissionGuard();
        }
        // Used only while no provider is registered.
        return DefaultPermissionGuard.getInstance();
    }

    public static ContentResolverGuard createContentResolver(Context context, String tag) {
        // A null context gives SystemServiceGuard.create a null service instead of throwing here.
        return SystemServiceGuard.create(ContentResolverGuard.class,
                context == null ? null : context.getContentResolver());
    }

    public static LocationManagerGuard createLocationManager(Context context, String tag) {
        // The service is looked up on the application context, not on the context passed in.
        return SystemServiceGuard.create(LocationManagerGuard.class,
                context == null ? null : context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
    }

    public static ClipboardManagerGuard createClipboardManager(Context context, String tag) {
        return SystemServiceGuard.create(ClipboardManagerGuard.class,
                context == null ? null : context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE));
    }

    public static ActivityManager createActivityManager(Context context, String tag) {
        // This one is not wrapped: it is the platform ActivityManager, or null for a null context.
        return context == null ? null : (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static MtSensorManager createSensorManager(Context context, String tag) {
        // Each call builds a new default object; nothing is cached between calls.
        return new DefaultSensorManager(context);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String tag) {
        // The tag is passed on to the default telephony manager.
        return new DefaultMtTelephonyManager(context, tag);
    }

    public static MtWifiManager createWifiManager(Context context, String tag) {
        return new DefaultMtWifiManager(context, tag);
    }

    /**
     * Needs no context, so only the tag is passed on.
     */
    public static MtBluetoothAdapter createBluetoothAdapter(String tag) {
        return new DefaultMtBluetoothAdapter(tag);
    }
}
