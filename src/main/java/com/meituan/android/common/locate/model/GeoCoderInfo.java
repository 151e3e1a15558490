/*
 * Holds a geocoded address as mutable text fields plus two numeric city ids; every text field
 * starts as an empty string and each setter turns null into an empty string, so no getter returns
 * null.
 */
package com.meituan.android.common.locate.model;

/**
 * The address of a location: country down to township, the area codes and the city ids.
 */
public class GeoCoderInfo {
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String detail = "";
    private String adcode = "";
    private String townCode = "";
    private String townShip = "";
    private String info = "";
    /**
     * Both ids stay 0 until set; no setter checks their range.
     */
    private long mtCityID;
    private long dpCityID;

    /**
     * An unknown part reads as "", so callers must test isEmpty, not null, to tell that it is
     * missing.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district == null ? "" : district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail == null ? "" : detail;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode == null ? "" : adcode;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode == null ? "" : townCode;
    }

    public String getTownShip() {
        return townShip;
    }

    public void setTownShip(String townShip) {
        this.townShip = townShip == null ? "" : townShip;
    }

    public long getMtCityID() {
        return mtCityID;
    }

    public void setMtCityID(long mtCityID) {
        this.mtCityID = mtCityID;
    }

    public long getDpCityID() {
        return dpCityID;
    }

    public void setDpCityID(long dpCityID) {
        this.dpCityID = dpCityID;
    }

    /**
     * Kept apart from the other fields and read back only through getFullInfo; it is not composed
     * from them.
     */
    public void setInfo(String info) {
        this.info = info == null ? "" : info;
    }

    /** The full address text. */
    public String getFullInfo() {
        // Returns exactly what setInfo last stored, or "" if setInfo never ran or was given null.
        return info;
    }
}
