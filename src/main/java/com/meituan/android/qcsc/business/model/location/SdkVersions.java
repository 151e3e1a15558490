/*
 * Serializable Gson model carrying the GPS and location SDK version strings under the keys gpsSDK
 * and locationSDK.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkVersions implements Serializable {

    //GPS版本
    @SerializedName("gpsSDK")
    public String gpsSdk;
    //location版本
    @SerializedName("locationSDK")
    public String locationSdk;

}
