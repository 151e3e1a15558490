/*
 * Builds, once per process, a map of power-profile values found through reflection on a hidden
 * system class. getInstance creates the single instance with double-checked locking on a volatile
 * field, so the context passed on the first call is the one used.
 */
package com.sankuai.battery.os;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reads the device power profile (com.android.internal.os.PowerProfile) through reflection; an
 * item the system does not give is left out.
 */
public final class PowerProfileProvider {

    public static final String BATTERY_CAPACITY = "battery.capacity";

    private static volatile PowerProfileProvider instance;

    private final HashMap<String, Double> items = new HashMap<>();

    private PowerProfileProvider(Context context) {
        try {
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            Method capacity = profileClass.getMethod("getBatteryCapacity");
            // Any failure here, such as a missing class or method or a result that is not a
            // Double, is caught below, so the map then stays empty instead of throwing.
            items.put(BATTERY_CAPACITY, (Double) capacity.invoke(profile));
        } catch (Throwable e) {
            // no power profile on this system
        }
    }

    public static PowerProfileProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PowerProfileProvider.class) {
                if (instance == null) {
                    instance = new PowerProfileProvider(context);
                }
            }
        }
        return instance;
    }

    public HashMap<String, Double> getItems() {
        return items;
    }
}
