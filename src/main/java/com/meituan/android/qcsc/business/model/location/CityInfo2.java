/*
 * Serializable city record that Gson reads from JSON, with plain getters and setters over its
 * public fields. The open status is stored as an int and becomes a LocationPermission only when
 * read. A static DEFAULT instance is built once with fixed values.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityInfo2 implements Serializable {

    public static final long serialVersionUID = 1L;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("name")
    public String cityName;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("openKuai")
    public int openKuai;
    @SerializedName("openTaxi")
    public int openTaxi;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("tips")
    public String tips;
    /**
     * This field has no SerializedName and starts at the ALLOWED value, so a city built without
     * setting it counts as allowed.
     */
    public int openStatus = LocationPermission.ALLOWED.getValue();


    public CityInfo2() {
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOpenKuai() {
        return openKuai;
    }

    /**
     * Each call converts the stored int through LocationPermission.fromValue, while setOpenStatus
     * takes the raw int.
     */
    public LocationPermission getOpenStatus() {
        return LocationPermission.fromValue(openStatus);
    }

    public int getOpenTaxi() {
        return openTaxi;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOpenKuai(int openKuai) {
        this.openKuai = openKuai;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setOpenTaxi(int openTaxi) {
        this.openTaxi = openTaxi;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // The label reads QcsCity, and tips is left out of the output.
        return "QcsCity{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", tags=" + tags +
                ", lat=" + lat +
                ", lng=" + lng +
                ", openKuai=" + openKuai +
                ", openTaxi=" + openTaxi +
                ", openStatus=" + openStatus +
                '}';
    }

    /**
     * One shared mutable instance, filled in the static block below. Its fields are public, so a
     * change made through it is seen by every caller holding DEFAULT.
     */
    public static CityInfo2 DEFAULT;

    static {
        DEFAULT = new CityInfo2();
        DEFAULT.cityId = "0";
        DEFAULT.cityName = "";
        DEFAULT.tags = new ArrayList<>(0);
        DEFAULT.tips = "";
        DEFAULT.lat = 0;
        DEFAULT.lng = 0;
        DEFAULT.openKuai = 0;
        DEFAULT.openTaxi = 0;
        // Unlike a fresh instance, which starts at ALLOWED, DEFAULT carries UNKNOWN. Its tags
        // field is an empty list rather than null, so callers can iterate it directly.
        DEFAULT.openStatus = LocationPermission.UNKNOWN.getValue();
    }
}
