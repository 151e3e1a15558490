package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The place parts of a location that msi's location APIs answer with: nearby POIs, the areas
 * (AOIs) it lies in, the city that serves it and the mall it is in.
 */
@MsiSupport
public class MsiLocation {

    public double latitude;
    public double longitude;
    public double altitude;
    public float bearing;
    public float speed;
    public float accuracy;
    public float verticalAccuracy;
    /** 0 for a fix of the locate loader. */
    public int type;
    /** The provider of the fix (gps, network...). */
    public String source;
    /** When the app got the fix, and the fix's own time. */
    public long locationTime;
    public long time;
    /** 200 for a located fix, else the locate's status code. */
    public int statusCode;
    public String token;
    public String businessId;

    public String adcode;
    public String floor;
    public String country;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String towncode;
    public String township;
    public String addressDetailType;
    public List<AoiInfo> aoiInfo;
    public List<PoiInfo> poiInfoList;
    /** The ids of the POIs of poiInfoList, comma separated. */
    public String poiIds;
    public OpenCity openCityInfo;
    public Mall mallInfo;

    /** The extras of the fix. */
    public long timestamp;
    public String fromWhere;
    public String from;
    public double indoorScore;
    public String indoorType;
    public ArrayList<Parcelable> wifiInfo;

    @MsiSupport
    public static class PoiInfo {
        public String poiId;
        public String name;
        public String type;
        /** Whether the POI is inside a building. */
        public boolean indoor;
    }

    @MsiSupport
    public static class AoiInfo {
        public String aoiId;
        public String name;
        public String type;
    }

    @MsiSupport
    public static class OpenCity {
        public long cityId;
        public String cityName;
    }

    @MsiSupport
    public static class Mall {
        public String mallId;
        public String mallName;
        public String floor;
    }
}
