/*
 * Geographic helpers built on android.location.Location and PointF: distanceBetween converts both
 * points' coordinates with toRadians and applies the haversine formula on a sphere of radius
 * earthRadius, createLocation builds Location values it can take, and parsePoint turns "x,y" text
 * into a point.
 */
package com.sankuai.android.spawn.utils;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

public class GeoUtils {

    /**
     * WGS84 equatorial radius in meters, so distanceBetween returns meters.
     */
    public static final double earthRadius = 6378137;

    /**
     * 按球面近似计算两点之间的距离
     *
     * @param start 起点坐标
     * @param end 终点坐标
     * @return 两地之间的距离
     */
    public static double distanceBetween(Location start, Location end) {
        double startLat = toRadians(start.getLatitude());
        double endLat = toRadians(end.getLatitude());

        double latDelta = startLat - endLat;
        double lngDelta = toRadians(start.getLongitude()) - toRadians(end.getLongitude());

        // Haversine: 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) gives the central
        // angle in radians, which is then scaled by the radius.
        double distance = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(latDelta / 2), 2) + Math.cos(startLat) * Math.cos(endLat)
                        * Math.pow(Math.sin(lngDelta / 2), 2)
        )) * earthRadius;

        // Round to 4 digits after decimal point
        distance = (double) Math.round(distance * 10000) / 10000;
        return distance;
    }

    /**
     * 从字符串中解析出来一个点 x,y
     *
     * @param s string
     * @return 如果解析失败,我们就返回null
     */
    public static PointF parsePoint(String s) {
        if (s == null) {
            return null;
        }
        String[] xy = s.split(",");
        if (xy.length < 2) {
            return null;
        }

        if (TextUtils.isEmpty(xy[0]) || TextUtils.isEmpty(xy[1])) {
            return null;
        }

        // If either Float.parseFloat throws, the exception is only printed and the unparsed
        // coordinate stays 0, so the final check returns null.
        float x = 0, y = 0;
        try {
            x = Float.parseFloat(xy[0]);
            y = Float.parseFloat(xy[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Any coordinate below 0.1, including negatives, yields null; e.g. "0.05,3" gives null and
        // "2.5,3" gives PointF(2.5, 3), and fields after the second comma are ignored.
        return x < 0.1f || y < 0.1f ? null : new PointF(x, y);
    }

    public static Location createLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * Converts degrees to radians.
     *
     * @param degrees Angle in degrees
     * @return       Angle in radians
     */
    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
}
