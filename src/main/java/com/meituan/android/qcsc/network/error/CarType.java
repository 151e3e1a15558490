package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;

/**
 * A car type offered in an error or guide answer of the server.
 */
public class CarType {

    @SerializedName("carTypeId")
    public int carTypeId;

    @SerializedName("carTypeName")
    public String carTypeName;

    @SerializedName("defaultChecked")
    public boolean defaultChecked;
}
