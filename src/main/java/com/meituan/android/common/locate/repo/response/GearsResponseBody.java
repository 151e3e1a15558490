package com.meituan.android.common.locate.repo.response;

import android.location.Location;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.track.SmoothLocModel;
import com.meituan.android.common.locate.track.TrackSmoothManager;
import com.meituan.android.common.locate.track.remote.TrackHandle;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of a network locate request into a Location: its point, its address and its
 * realtime marks.
 */
public class GearsResponseBody {

    private static Bundle extras(Location location) {
        Bundle extras = location.getExtras();
        if (extras == null) {
            // setExtras keeps a copy, so the bundle to fill is read back.
            location.setExtras(new Bundle());
            extras = location.getExtras();
        }
        return extras;
    }

    /**
     * The point ("lat", "lng", WGS84) becomes the location in map coordinates; the raw point stays
     * in the extras as gpslat/gpslng, with the source under fromWhere.
     */
    public void parseLocation(Location location, JSONObject json) throws JSONException {
        double lat = json.getDouble("lat");
        double lng = json.getDouble("lng");
        double[] mars = LocationUtils.gps2Mars(new double[]{lat, lng});
        location.setLatitude(mars[0]);
        location.setLongitude(mars[1]);
        location.setAccuracy((float) json.optDouble("accuracy", 0));
        location.setTime(System.currentTimeMillis());
        Bundle extras = extras(location);
        extras.putDouble("gpslat", lat);
        extras.putDouble("gpslng", lng);
        extras.putString("fromWhere", json.optString("from", ""));
    }

    /**
     * The address of the answer ("address" object) into the extras, as SystemLocatorV3 puts it
     * (the fields, "cityid_mt" and the MTAddress under "mtaddress"); nothing without one.
     */
    public void parseGeoInfos(Location location, JSONObject data) throws JSONException {
        JSONObject address = data.optJSONObject("address");
        if (address == null) {
            return;
        }
        Bundle extras = extras(location);
        extras.putString("address", address.optString("detail", ""));
        extras.putString("country", address.optString("country", ""));
        extras.putString("province", address.optString("province", ""));
        extras.putString("city", address.optString("city", ""));
        extras.putString("district", address.optString("district", ""));
        extras.putString("detail", address.optString("detail", ""));
        extras.putString("adcode", address.optString("adcode", ""));
        extras.putLong("cityid_mt", address.optLong("mt_cityid", -1));
        extras.putParcelable("mtaddress", new MTAddress(address.optString("country", ""), address.optString("province", ""),
                address.optString("city", ""), address.optString("district", ""), address.optString("detail", ""),
                address.optString("adcode", ""), address.optString("towncode", ""), address.optString("township", "")));
    }

    /** Whether the answer is fresh ("realtime") into the extras. */
    public void parseRealTime(Location location, JSONObject data) {
        extras(location).putBoolean("realtime", data.optBoolean("realtime", false));
    }

    /** Replaces the point with the smoothed one when a track handle is set and gives one. */
    public void trackSmooth(Location location) {
        TrackHandle handle = TrackSmoothManager.getInstance().getTrackHandle();
        if (handle == null || location == null) {
            return;
        }
        try {
            SmoothLocModel smooth = handle.getSmoothLoc(location instanceof MtLocation ? (MtLocation) location : new MtLocation(location));
            if (smooth == null) {
                return;
            }
            location.setLatitude(smooth.getFilterLat());
            location.setLongitude(smooth.getFilterLng());
            location.setAccuracy((float) smooth.getFilterAcc());
        } catch (Throwable t) {
            LogUtils.log(GearsResponseBody.class, t);
        }
    }
}
