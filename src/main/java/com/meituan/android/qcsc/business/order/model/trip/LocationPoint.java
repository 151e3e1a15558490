/*
 * One point of a route, holding coordinates, direction, speed, timestamp and accuracy as read by
 * Gson. fromDriverLocation builds a point from a DriverLocation sample. toLatLng turns a point
 * into the map SDK's LatLng, or gives null when either coordinate is 0.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class LocationPoint {
    public static ChangeQuickRedirect changeQuickRedirect;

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

    // 时间
    @SerializedName("timestamp")
    public long timestamp;

    // 定位精度
    @SerializedName("accuracy")
    public double accuracy;

    // 由DriverLocation转换
    public static LocationPoint fromDriverLocation(DriverLocation driverLocation) {
        if (PatchProxy.isSupport(new Object[]{driverLocation}, null, changeQuickRedirect, 4953555)) {
            return (LocationPoint) PatchProxy.accessDispatch(new Object[]{driverLocation}, null, changeQuickRedirect, 4953555);
        }
        // Null in gives null out, so callers must check the result.
        if (driverLocation == null) return null;
        LocationPoint locationPoint = new LocationPoint();
        // Only four fields are copied; timestamp and accuracy stay 0 because DriverLocation
        // carries neither.
        locationPoint.latitude = driverLocation.latitude;
        locationPoint.longitude = driverLocation.longitude;
        locationPoint.direction = driverLocation.direction;
        locationPoint.speed = driverLocation.speed;
        return locationPoint;
    }

    public LatLng toLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9673438)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9673438);
        }
        // Zero is treated as unset, so both must be nonzero. For example, (31.2, 121.4) gives
        // LatLng(31.2, 121.4), but (31.2, 0) or (0, 0) gives null. LatLng takes latitude first.
        if (latitude != 0 && longitude != 0) {
            return new LatLng(latitude, longitude);
        }
        return null;
    }

}
