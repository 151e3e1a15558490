/*
 * Holds a city id, a latitude and longitude pair and two text fields, which Gson maps from the
 * JSON keys in the annotations; the id arrives under cityId but is stored in suggestCityId.
 */
package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CitySuggest {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("cityId")
    public int suggestCityId;
    @SerializedName("suggestLat")
    public double suggestLat;
    @SerializedName("suggestLng")
    public double suggestLng;
    @SerializedName("homeTips")
    public String homeTips;
    @SerializedName("bubblingTips")
    public String bubblingTips;
}
