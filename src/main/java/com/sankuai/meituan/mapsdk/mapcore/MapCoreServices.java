package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services that the map core asks for by name: "STORAGE_PREFERENCES" is the map SDK's own
 * preferences file in the app's context (null before MapFoundation has a context).
 */
public class MapCoreServices {

    public static final String STORAGE_PREFERENCES = "STORAGE_PREFERENCES";
    public static final String PREFERENCES_NAME = "mtmap_sdk_preferences";

    private static final Map<String, Object> services = new ConcurrentHashMap<>();

    public static Object getService(String name) {
        Object service = services.get(name);
        if (service == null && STORAGE_PREFERENCES.equals(name)) {
            Context context = MapFoundation.getAppContext();
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                services.put(name, preferences);
                service = preferences;
            }
        }
        return service;
    }

    /** The id of this device for the map services: the map foundation's uuid. */
    public static String getDeviceId() {
        return MapUuid.getUuid();
    }
}
