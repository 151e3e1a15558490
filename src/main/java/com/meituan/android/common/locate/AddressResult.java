package com.meituan.android.common.locate;

/**
 * The address of a location: its city (with the city id, -1 when unknown), district and detail,
 * and the error code of the lookup (0 when it succeeded).
 */
public class AddressResult {
    private int errorCode;
    private int cityId = -1;
    private String city;
    private String district;
    private String detail;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
