package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A city: its id, name and whether the service is open there.
 */
@Keep
public class CityLocation {
    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("openStatus")
    public OpenStatus openStatus = new OpenStatus(0);

    public OpenStatus getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int value) {
        openStatus = new OpenStatus(value);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The open status of the service in the city, as the server sends it.
     */
    @Keep
    public static class OpenStatus {
        @SerializedName("value")
        public int value;

        public OpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
