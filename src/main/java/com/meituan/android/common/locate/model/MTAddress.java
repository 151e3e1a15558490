/*
 * Immutable address value that can be passed in a Parcel: writeToParcel writes the eight strings
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address attached to a location's extras: country down to township, with the area and town
 * codes.
 */
public class MTAddress implements Parcelable {
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String detail;
    private final String adcode;
    private final String townCode;
    private final String townShip;

    /**
     * Stores the arguments as given, nulls included; writeString and readString carry a null
     * through the parcel.
     */
    public MTAddress(String country, String province, String city, String district, String detail,
                     String adcode, String townCode, String townShip) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.adcode = adcode;
        this.townCode = townCode;
        this.townShip = townShip;
    }

    /**
     * Arguments are evaluated left to right, so the eight reads fill country through townShip in
     * the order writeToParcel wrote them.
     */
    protected MTAddress(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * The short form of the district, the formatted detail and its type and id. The locate
     * module's geocoder does not give them, so they are null until it does.
     */
    public String getSimpleDistrict() {
        return null;
    }

    public String getFormattedDetail() {
        return null;
    }

    public String getFormattedDetailType() {
        return null;
    }

    public String getFormattedDetailId() {
        return null;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownShip() {
        return townShip;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in MTAddress(Parcel); adding, removing or reordering a
        // field on one side alone shifts every later field.
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(detail);
        dest.writeString(adcode);
        dest.writeString(townCode);
        dest.writeString(townShip);
    }

    /**
     * Android finds this public static field by name to rebuild instances from a parcel, so it
     * must keep this name.
     */
    public static final Creator<MTAddress> CREATOR = new Creator<MTAddress>() {
        @Override
        public MTAddress createFromParcel(Parcel in) {
            return new MTAddress(in);
        }

        @Override
        public MTAddress[] newArray(int size) {
            return new MTAddress[size];
        }
    };
}
