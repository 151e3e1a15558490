package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A destination the home page offers the user before they search: the guessed place and the id
 * of the request that guessed it.
 */
public class DestinationSuggest implements Serializable {
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("address")
    public String address;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
}
