/*
 * Holds a cached location shaped as an API response. The constructor has CacheLocationConverter
 * build a full response from the location and copies its fields. Latitude and longitude, however,
 * come straight from the location, so they stay in its own system until convertLonLat rewrites
 * them for the asked one.
 */
package com.meituan.msi.location.api;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.location.MsiLocation;

import java.util.List;

/**
 * The last location the app got: its coordinates in the asked system, its accuracy and speed, and
 * in _mt its address and places.
 */
@MsiSupport
public class GetCacheLocationResponse {
    public double latitude;
    public double longitude;
    public float speed;
    public float accuracy;
    public double altitude;
    public float verticalAccuracy;
    public float horizontalAccuracy;
    public String provider;
    public long _mtGotTimestamp;
    public long mtTimestamp;
    public LocationExtra _mt;

    public GetCacheLocationResponse() {
    }

    /** The response of the location; an empty one for null. */
    public GetCacheLocationResponse(MtLocation location) {
        // A null location leaves every field at its default: zero numbers and a null provider and
        // _mt.
        if (location == null) {
            return;
        }
        // Only the fields other than the coordinates are taken from this built response.
        GetCacheLocationResponse built = CacheLocationConverter.buildCacheLocationResponse(location);
        // The coordinates of the built response are not copied; the location's own are used here.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        speed = built.speed;
        accuracy = built.accuracy;
        altitude = built.altitude;
        verticalAccuracy = built.verticalAccuracy;
        horizontalAccuracy = built.horizontalAccuracy;
        provider = built.provider;
        _mtGotTimestamp = built._mtGotTimestamp;
        mtTimestamp = built.mtTimestamp;
        _mt = built._mt;
    }

    /** Puts the coordinates of the location in the system type names ("wgs84" or "gcj02"). */
    public void convertLonLat(String type, MtLocation location) {
        // A null location leaves the coordinates as the constructor set them.
        if (location != null) {
            CacheLocationConverter.fillCoordinates(this, type, location);
        }
    }

    /**
     * The _mt part of the response: address parts, floor, direction and place lists. Fields it
     * isn't given stay null, or zero for direction.
     */
    @MsiSupport
    public static class LocationExtra {
        public String adcode;
        public String country;
        public String province;
        public String city;
        public String district;
        public String detail;
        public String towncode;
        public String townCode;
        public String township;
        public String simpleDistrict;
        public String formattedDetail;
        public String formattedDetailType;
        public String formattedDetailId;
        public String floor;
        public float direction;
        public List<MsiLocation.AoiInfo> aois;
        public List<MsiLocation.PoiInfo> pois;
        public List<MsiLocation.PoiInfo> indoors;
        public MsiLocation.OpenCity openCity;
        public MsiLocation.Mall mall;
        public String detailTypeName;
    }
}
