/*
 * Keeps the pages that want locating outcomes and hands each outcome to them. LocationLoader calls
 * the package-private notify methods, and pages call register and unregister. A callback is added
 * only once, however often it registers, and null is ignored.
 */
package com.sankuai.conch.discount.common.location;

import com.meituan.android.common.locate.AddressResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each locating's outcome to every page registered (a page stays registered until it
 * unregisters).
 */
public final class LocationManager2 {
    private static final LocationManager2 INSTANCE = new LocationManager2();
    private final List<LocationCallback> callbacks = new ArrayList<>();

    private LocationManager2() {
    }

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }

    public void register(LocationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(LocationCallback callback) {
        callbacks.remove(callback);
    }

    void notifyResult(AddressResult address) {
        // Loops over a copy, so a callback can unregister itself while being told without
        // disturbing the loop.
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            callback.onLocationResult(address);
        }
    }

    void notifyFailed() {
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            callback.onLocationFailed();
        }
    }
}
