package com.sankuai.meituan.location.api;

import android.content.Context;
import android.os.Looper;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.singleton.ContextSingleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each new fix to the listeners that asked for updates; a ONCE request is dropped after its
 * first fix.
 */
public class MTLocationManager {

    private static final MTLocationManager INSTANCE = new MTLocationManager();

    private final Map<MTLocationListener, MTLocationRequest> requests = new ConcurrentHashMap<>();

    public static MTLocationManager instance() {
        return INSTANCE;
    }

    /** The app's context, for the system services that the location core listens to. */
    public Context getContext() {
        return ContextSingleton.getContext();
    }

    public void requestMTLocationUpdates(MTLocationRequest request, MTLocationListener listener, Looper looper) {
        if (request == null || listener == null) {
            return;
        }
        requests.put(listener, request);
    }

    public void removeMTLocationUpdates(MTLocationListener listener) {
        if (listener != null) {
            requests.remove(listener);
        }
    }

    public void dispatchLocation(MTLocation location) {
        if (location == null) {
            return;
        }
        for (Map.Entry<MTLocationListener, MTLocationRequest> entry : requests.entrySet()) {
            if (entry.getValue().getLocationMode() == MTLocationRequest.LocationScene.ONCE) {
                requests.remove(entry.getKey());
            }
            entry.getKey().onMTLocationChanged(location);
        }
    }

    /** The fingerprint: the cached one when isCache, otherwise a fresh one, gzipped. */
    public String locationFingerprint(String sceneToken, boolean isCache) {
        return isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
    }

    /**
     * The GCJ-02 point in the target system: WGS84 by one step of the reverse of the GCJ-02 shift
     * (within a few metres; points outside China are not shifted); any other target as given.
     */
    public Coordinate coordinateConvert(double latitude, double longitude, MTLocation.CoordinateType to) {
        if (to != MTLocation.CoordinateType.WGS84) {
            return new Coordinate(latitude, longitude);
        }
        double[] shifted = LocationUtils.gps2Mars(new double[]{latitude, longitude});
        return new Coordinate(2 * latitude - shifted[0], 2 * longitude - shifted[1]);
    }
}
