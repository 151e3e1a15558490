/*
 * Turns the location service's fixes into MSI results for one request. startLocation must come
 * first: it builds a request from the options and registers this engine as the listener, after
 * which each fix reaches onMTLocationChanged and goes on to the callback as a success.
 * stopLocation removes that same registration, so one engine serves one request at a time.
 */
package com.meituan.msi.location;

import android.os.Looper;

import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationOptions;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

/**
 * The location engine of the gray path: asks the location service for the fixes of the options'
 * business (one fix for a normal loader, fixes until stopped for the others) and hands each one to
 * the callback.
 */
public class LocationEngine implements MTLocationListener {

    public final LocationOptions options;
    public final LocationCallback2 callback;

    public LocationEngine(LocationOptions options, LocationCallback2 callback) {
        this.options = options;
        this.callback = callback;
    }

    public void startLocation(String coordType) {
        MTLocationRequest request = new MTLocationRequest(options.bizId);
        request.setLocationMode(options.type == LocationOptions.LoaderType.normal
                ? MTLocationRequest.LocationScene.ONCE : MTLocationRequest.LocationScene.CONTINUOUS);
        // Extra info is asked for as soon as any one of address, POI or extras is needed.
        request.setNeedExtraInfo(options.needAddress() || options.needPoiInfo() || options.needExtras());
        // Fixes are delivered on the main looper, so the callback runs on the main thread.
        MTLocationManager.instance().requestMTLocationUpdates(request, this, Looper.getMainLooper());
    }

    public void stopLocation() {
        // This ends the updates of this listener, once or continuous.
        MTLocationManager.instance().removeMTLocationUpdates(this);
    }

    @Override
    public void onMTLocationChanged(MTLocation location) {
        // Only the coordinates, timestamp and the option's token and business id are filled; the
        // status is 200 and the error message null.
        MsiLocation msiLocation = new MsiLocation();
        msiLocation.latitude = location.getLatitude();
        msiLocation.longitude = location.getLongitude();
        msiLocation.time = location.getTimestamp();
        msiLocation.statusCode = 200;
        msiLocation.token = options.token;
        msiLocation.businessId = options.businessId;
        callback.onResult(LocationController.STATUS_SUCCESS, msiLocation, null);
    }
}
