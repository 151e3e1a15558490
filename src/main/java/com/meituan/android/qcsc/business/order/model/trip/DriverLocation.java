/*
 * Gson model for one sample of a driver's position, holding id, coordinates, direction, speed,
 * status, a duration and two distances. equals and hashCode use only driverId, so two samples of
 * the same driver at different places are equal and share a single HashSet entry or HashMap key.
 * LocationPoint.fromDriverLocation copies the position fields out of it.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverLocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 司机ID
    @SerializedName("driverId")
    public String driverId;

    // 经度
    @SerializedName("longitude")
    public double longitude;

    // 纬度
    @SerializedName("latitude")
    public double latitude;

    // 方向
    @SerializedName("direction")
    public double direction;

    // 速度
    @SerializedName("speed")
    public double speed;

    // 状态
    @SerializedName("status")
    public int status;

    @SerializedName("durationTime")
    public long durationTime;

    @SerializedName("distance")
    public int distance;

    @SerializedName("navDistance")
    public int navDistance;

    // 两个位置以司机ID判等
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 7401864)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 7401864);
        }
        // Only driverId decides; coordinates, speed, status and distances are ignored.
        return o instanceof DriverLocation && driverId != null && driverId.equals(((DriverLocation) o).driverId);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3930538)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3930538);
        }
        // Kept consistent with equals by hashing driverId alone, with 0 when it is null.
        return driverId != null ? driverId.hashCode() : 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 270990)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 270990);
        }
        // Leaves out direction, status, durationTime and both distances.
        return "driverid:" + driverId + "  longitude:" + longitude + "  latitude:" + latitude + "  speed:" + speed;
    }

}
