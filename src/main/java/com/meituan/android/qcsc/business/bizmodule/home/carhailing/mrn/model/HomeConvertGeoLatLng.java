/*
 * Gson model of a map point with name, address, coordinates, city, POI ID and flags, plus two
 * static converters to and from LocationInfo. The converters do not mirror each other. The forward
 * one takes the two int flags from its parameters and leaves endPointType unset. The backward one
 * copies endPointType and drops both flags, so a round trip loses them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.location.LocationInfo;

@Keep
public class HomeConvertGeoLatLng {
    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public HomeConvertCity city; //"城市"

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    @SerializedName("poiId")
    public String poiId; // "该经纬度对应的POI的ID"

    @SerializedName("sourceStr")
    public String sourceStr; //"用户的输入，或者选中的suggestion的数据"

    @SerializedName("endPointType")
    public String endPointType; //"目的地的类型"

    @SerializedName("specialArea")
    public int specialArea; //"行程是否在专车服务区"

    @SerializedName("locationAvailable")
    public int locationAvailable;//"定位是否有效"

    /**
     * Returns null for a null location; the city goes through HomeConvertCity, which also yields
     * null for a null city.
     */
    public static HomeConvertGeoLatLng HomeConvertGeoLatLngFromGeoLatLng(LocationInfo geoLatLng, int specialArea, int locationAvailable) {
        if (null == geoLatLng) {
            return null;
        }
        HomeConvertGeoLatLng object = new HomeConvertGeoLatLng();
        object.name = geoLatLng.name;
        object.address = geoLatLng.address;
        object.lng = geoLatLng.lng;
        object.lat = geoLatLng.lat;
        object.city = HomeConvertCity.fromQcsCity(geoLatLng.city);
        object.poiId = geoLatLng.poiId;
        object.sourceStr = geoLatLng.sourceStr;

        object.specialArea = specialArea;
        object.locationAvailable = locationAvailable;
        return object;
    }

    public static LocationInfo HomeConvertGeoLatLngToGeoLatLng(HomeConvertGeoLatLng geoLatLng) {
        if (null == geoLatLng) {
            return null;
        }
        LocationInfo object = new LocationInfo();
        object.name = geoLatLng.name;
        object.address = geoLatLng.address;
        object.lng = geoLatLng.lng;
        object.lat = geoLatLng.lat;
        object.city = HomeConvertCity.toQcsCity(geoLatLng.city);
        object.poiId = geoLatLng.poiId;
        // Lat and lng are written both directly and through their setters, so any extra work the
        // setters do also runs.
        object.setLat(geoLatLng.lat);
        object.setLng(geoLatLng.lng);
        object.sourceStr = geoLatLng.sourceStr;
        object.endPointType = geoLatLng.endPointType;
        return object;
    }
}
