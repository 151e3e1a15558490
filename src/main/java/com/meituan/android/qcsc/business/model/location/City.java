package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city that the user can pick: its id and display name.
 */
public class City implements Serializable {

    @SerializedName("cityId")
    public String id;
    @SerializedName("cityName")
    public String name;

    public City() {
    }

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
