package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city as the location services give it: its id (a number in text) and its name.
 */
public class City implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
