/*
 * Serializable record of a start coordinate and an action label, with three accuracy readings that
 * Gson writes under keys ending in Meters.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsLocationInfo implements Serializable {

    @SerializedName("startLat")
    public double startLat;
    @SerializedName("startLng")
    public double startLng;
    @SerializedName("horizontalAccuracyMeters")
    public float horizontalAccuracy;
    @SerializedName("speedAccuracyMeters")
    public float speedAccuracy;
    @SerializedName("verticalAccuracyMeters")
    public float verticalAccuracy;
    @SerializedName("action")
    public String action;

    /**
     * Only the coordinates and the action are taken here. All three accuracies are set to 0 and
     * stay 0 unless they are assigned afterwards.
     */
    public StatisticsLocationInfo(double lat, double lng, String action) {
            this.horizontalAccuracy = this.verticalAccuracy = this.speedAccuracy = 0;
            this.startLat = lat;
            this.startLng = lng;
            this.action = action;
    }
}
