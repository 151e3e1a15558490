/*
 * Gson model that bundles departure, call-server data, destination, tab type and flight segment
 * under fixed JSON keys.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugDestination;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;

@Keep
public class HomeConvertCompleteInfo {

    @SerializedName("departure")
    public HomeConvertGeoLatLng departure; //"出发地点信息"

    @SerializedName("callserver")
    public HomeConvertCallServer callserver;

    /**
     * Kept as a raw JsonObject so any destination shape parses; realDestinationObj holds a typed
     * form that nothing in this class fills.
     */
    @SerializedName("destination")
    public JsonObject destination;

    public SugDestination realDestinationObj;

    @SerializedName("tabType")
    public int tabType; //"Tab类型"

    @SerializedName("flightInfo")
    public FlightSegment flightInfo; //"航班信息"
}
