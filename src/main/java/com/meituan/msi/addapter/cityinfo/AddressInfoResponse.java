/*
 * Response body for getAddressInfo and getAddressInfoSync, carrying one address with its city,
 * area, contact, coordinates, tags and timestamps. Two nested types hold the located city's
 * coordinates and a formatted detail id.
 */
package com.meituan.msi.addapter.cityinfo;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class AddressInfoResponse {
    public long cityID;
    public String cityName;
    public String areaName;
    public long areaId;
    public String name;
    public String phone;
    public String houseNumber;
    public String address;
    public double longitude;
    public double latitude;
    public String addressTag;
    /**
     * Tags are kept as raw Gson JsonObject values, so this class does not fix their shape.
     */
    public List<JsonObject> addressTagList;
    public long lastUseTime;
    public long createTime;
    public String addressId;
    public float accuracy;
    public boolean fromLocate;
    public String channel;
    public int type;
    public LocationInfo locationInfo;
    public String encryptId;
    public String mtPoiId;
    public String extraData;
    public int source;
    public String mapCategory;
    public String categoryMappingType;
    public String gender;
    public int changeType;
    public AddressCityInfo cityInfo;

    @MsiSupport
    public static class AddressCityInfo {
        // 当前定位城市经度
        public double longitude;
        // 当前定位城市纬度
        public double latitude;
    }

    @MsiSupport
    public static class LocationInfo {
        public String formattedDetailId;
    }
}
