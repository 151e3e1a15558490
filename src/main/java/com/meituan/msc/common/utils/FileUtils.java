package com.meituan.msc.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.map.MapLocationListener;
import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The container's locating helpers. The privacy scene (sceneToken) and the coordinate type are
 * the location SDK's, which the build does not have: the device's own locations serve, as given.
 */
public class FileUtils {

    /**
     * The app holds a location permission.
     */
    public static boolean hasLocatePermission(Context context, String sceneToken) {
        return context != null
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The device's newest cached location of any provider; null without one or without the
     * permission.
     */
    public static MsiLocation getCurrentLocation(String sceneToken, String type) {
        Context context = MSCEnvHelper.getContext();
        if (!hasLocatePermission(context, sceneToken)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(false)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest == null) {
            return null;
        }
        MsiLocation result = new MsiLocation();
        result.latitude = newest.getLatitude();
        result.longitude = newest.getLongitude();
        result.time = newest.getTime();
        return result;
    }

    /**
     * The map SDK's one-shot locating is not in the build (a device stand-in): the listener gets
     * the device's cached location at once, or fails.
     */
    public static void requestLocation(String sceneToken, String type, WeakReference<MapLocationListener> listenerRef) {
        MapLocationListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        MsiLocation location = getCurrentLocation(sceneToken, type);
        if (location != null) {
            listener.onLocation(location);
        } else {
            listener.onLocationFailed(MTLocation.LocationStatus.FAILED);
        }
    }

    /**
     * The size of the named preferences' content: the characters of each key and its value.
     */
    public static long getSharedPreferencesSize(Context context, String name) {
        long size = 0;
        for (Map.Entry<String, ?> entry : MSCEnvHelper.getSharedPreferences(context, name).getAll().entrySet()) {
            size += entry.getKey().length() + String.valueOf(entry.getValue()).length();
        }
        return size;
    }
}
