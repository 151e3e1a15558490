/*
 * Gson model of dispatch state for a trip: three DriverLocation lists read from driverLocations,
 * special and taxi, plus int flags and counts and a long nearestTime.
 */
package com.meituan.android.qcsc.business.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TripDispatchInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ENABLED_VALUE = 1;
    public static final int ON_VALUE = 1;

    @SerializedName("driverLocations")
    public List<DriverLocation> driverLocations;

    @SerializedName("isDisplayQueueNumber")
    public int isDisplayQueueNumber;

    @SerializedName("longWait")
    public int longWait;

    @SerializedName("nearestTime")
    public long nearestTime;

    @SerializedName("queueLength")
    public int queueLength;

    @SerializedName("remoteDispatch")
    public int remoteDispatch;

    @SerializedName("special")
    public List<DriverLocation> special;

    @SerializedName("taxi")
    public List<DriverLocation> taxi;

    /**
     * Returns true only when isDisplayQueueNumber and remoteDispatch both equal 1. Values of 1 and
     * 0 return false, and so does any other number, such as 2.
     */
    public boolean isQueueNumberVisible() {
        return this.isDisplayQueueNumber == 1 && this.remoteDispatch == 1;
    }
}
