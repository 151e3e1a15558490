/*
 * Holds one point of an AOI outline, filled by Gson from JSON keys lat and lng; drawAoi parses
 * arrays of these.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class AoiLatLng {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
