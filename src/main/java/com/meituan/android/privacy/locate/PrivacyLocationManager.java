package com.meituan.android.privacy.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the last location known to the device, and keeps the last one handed to each privacy
 * token.
 */
public class PrivacyLocationManager {

    private static final PrivacyLocationManager INSTANCE = new PrivacyLocationManager();

    private final Map<String, MtLocation> lastLocations = new HashMap<>();

    public static PrivacyLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The newest of the GPS and network fixes the system holds, or null when there is none or
     * the location permission is missing.
     */
    public MtLocation getLastKnownLocation(String token, Context context) {
        if (context == null) {
            return getLastLocation(token);
        }
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            best = null;
        }
        if (best == null) {
            return getLastLocation(token);
        }
        MtLocation result = new MtLocation(best, MtLocation.STATUS_OK);
        setLastLocation(token, result);
        return result;
    }

    public synchronized MtLocation getLastLocation(String token) {
        return lastLocations.get(token);
    }

    public synchronized void setLastLocation(String token, MtLocation location) {
        lastLocations.put(token, location);
    }
}
