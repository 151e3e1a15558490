/*
 * Gson model that pairs a service type and a business type with a departure point and a flight
 * segment under fixed JSON keys.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugDestination;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;

@Keep
public class HomeConvertDepartureInfo {
    @SerializedName("serveType")
    public int serveType;

    /**
     * Kept as a raw JsonObject; realDepartureObj has no SerializedName and holds a typed form that
     * nothing in this class fills.
     */
    @SerializedName("departure")
    public JsonObject departure;

    public SugDestination realDepartureObj;

    @SerializedName("businessType")
    public int businessType;

    @SerializedName("flightInfo")
    public com.meituan.android.qcsc.business.model.flight.FlightSegment flightInfo; //"航班信息"
}
