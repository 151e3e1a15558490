/*
 * Static geometry helpers for latitude/longitude values: areas, straight-line and path lengths,
 * point-in-polygon and radius tests, perpendicular feet, and conversion to and from "lng,lat"
 * text. length and the radius test both reuse calculateLineDistance, and the foot search projects
 * LatLng to planar Points with WORLD_PROJECT, works in that plane, then converts back.
 */
package com.meituan.mtmap.mtsdk.api.utils;

import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.mtmap.mtsdk.api.Point;
import com.meituan.mtmap.mtsdk.api.SphericalMercatorProjection;
import com.meituan.mtmap.mtsdk.api.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图帮助类
 */
public class MapUtils {

    /**
     * Shared projection, built with radius 6378000, that the LatLng overload of
     * calShortestDistancePoint uses in both directions.
     */
    public static final SphericalMercatorProjection WORLD_PROJECT =
            new SphericalMercatorProjection(6378000D);

    /**
     * 计算两点围成的经纬度矩形区域的面积，单位为平方米。
     */
    public static float calculateArea(@NonNull LatLng latLng1, @NonNull LatLng latLng2) {
        double angle1 = (Math.PI * latLng1.latitude) / 180.0;
        double angle2 = (Math.PI * latLng2.latitude) / 180.0;
        double offset = Math.sin(angle1) - Math.sin(angle2);
        // Longitude span as a fraction of a full turn; a negative span wraps, e.g. 170 to -170
        // gives -340/360 + 1 = 20/360.
        double dis = (latLng2.longitude - latLng1.longitude) / 360.0;
        if (dis < 0) {
            dis += 1.0;
        }
        // The sign follows sin(lat1) - sin(lat2), so swapping the two latitudes negates the
        // result.
        return (float) (offset * 2.5560394669790553E14 * dis);
    }
    /**
     * 测量多边形面积。
     *
     * @param polygon 经纬度数组。
     * @return 面积，单位为平方米。
     */
    public static float calculateArea(List<LatLng> polygon) {
        if (polygon == null || polygon.size() < 3) {
            return 0.0f;
        }
        double area = 0.0;
        int size = polygon.size();
        // Shoelace sum: each vertex is scaled to planar values, longitude also by the cosine of
        // its own latitude, and (i + 1) % size closes the ring; the final absolute value makes
        // either vertex order give the same area.
        for (int i = 0; i < size; i++) {
            LatLng addLatLng = polygon.get(i);
            LatLng nextLatLng = polygon.get((i + 1) % size);
            double addLng = addLatLng.longitude * 111319.49079327357 * Math.cos(addLatLng.latitude * 0.017453292519943295);
            double addLat = addLatLng.latitude * 111319.49079327357;
            double nextLng = nextLatLng.longitude * 111319.49079327357 * Math.cos(nextLatLng.latitude * 0.017453292519943295);
            area += addLng * (nextLatLng.latitude * 111319.49079327357) - nextLng * addLat;
        }
        return Math.abs((float) (area / 2.0));
    }

    /**
     * 测量两点间直线距离
     */
    public static float calculateLineDistance(@NonNull LatLng latLng1, @NonNull LatLng latLng2) {
        double radiusMeter = 6367000;
        // Flat approximation: the latitude difference and the longitude difference, shrunk by the
        // cosine of the mean latitude, are legs of a right triangle; e.g. one degree of latitude
        // on one meridian gives about 6367000 * pi / 180 ≈ 111126.
        double vLat = toRadians(latLng1.latitude - latLng2.latitude) * radiusMeter;
        double vLng = toRadians(latLng1.longitude - latLng2.longitude) * radiusMeter
                * Math.cos(toRadians((latLng1.latitude + latLng2.latitude) / 2D));
        return (float) Math.sqrt(vLng * vLng + vLat * vLat);//此处返回单位为米。
    }
    /**
     * 测量多点间距离和，等同于多点组成的线的长度。
     *
     * @param points 点集坐标。
     * @return 距离长度，单位米。
     */
    public static double length(List<LatLng> points) {
        double distance = 0.0f;
        // Null or fewer than two points give 0; otherwise each consecutive pair adds its
        // calculateLineDistance.
        if (points == null || points.size() < 2) return distance;
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) continue;
            distance += calculateLineDistance(points.get(i - 1), points.get(i));
        }
        return distance;
    }
    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180d;
    }

    /**
     * 将经纬度坐标转换为字符串
     */
    public static String latlngToStr(@NonNull LatLng latlng) {
        return latlng.longitude + "," + latlng.latitude;
    }

    public static LatLng strToLatlng(String latlng) {
        if (TextUtils.isEmpty(latlng)) {
            return null;
        }

        // Splits at the first comma, longitude before latitude; text without a comma gives null,
        // while a non-number on either side makes Double.parseDouble throw.
        int divPos = latlng.indexOf(',');
        if (divPos != -1) {
            double lng = Double.parseDouble(latlng.substring(0, divPos));
            double lat = Double.parseDouble(latlng.substring(divPos + 1));
            return new LatLng(lat, lng);
        }
        return null;
    }

    /**
     * 判断是否是非法的经纬度坐标，
     * 返回值为true代表该经纬度坐标非法，只能处理lng,lat这种经纬度形式
     */
    public static boolean illegalLatLng(String latlng) {
        if (TextUtils.isEmpty(latlng)) {
            return true;
        }
        // Input like "," splits to an empty array and is rejected here; a lone value reaches
        // poi[1], whose bad index is a RuntimeException caught below, so it is also illegal.
        String[] poi = latlng.split(",");
        if (poi.length == 0) {
            return true;
        }
        double lng = 0, lat = 0;
        try {
            lng = Double.parseDouble(poi[0]);
            lat = Double.parseDouble(poi[1]);
        } catch (RuntimeException e) {
            return true;
        }
        new LatLng(lat, lng);
        return false;
    }

    public static List<LatLng> strToLatLngs(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Empty pieces, as in "1,2;;3,4", come back null and are dropped, but an empty or null
        // path gives null, not an empty list.
        String[] poiSet = path.split(";");
        List<LatLng> latLngs = new ArrayList<>();

        for (String poi : poiSet) {
            LatLng latLng = strToLatlng(poi);
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /**
     * 转换location为“lng,lat”的字符串形式
     */
    public static String locationToLatLngStr(@NonNull Location location) {
        return location.getLongitude() + "," + location.getLatitude();
    }

    /**
     * 射线法判断某个点是否在多边形区域内
     *
     * @param point   点
     * @param polygon 多边形坐标
     */
    public static boolean inside(LatLng point, List<LatLng> polygon) {
        if (point == null || polygon == null || polygon.size() < 3) return false;
        int count = 0;
        // Ray casting: last trails i so each edge, including the closing one, is checked once; an
        // edge straddling the point's latitude and crossing east of it flips count between 0 and
        // 1. The straddle test runs first, so the division by qlat - plat only happens when those
        // latitudes differ.
        for (int i = 0, size = polygon.size(), last = size - 1; i < size; last = i++) {
            double plng = polygon.get(i).longitude;
            double plat = polygon.get(i).latitude;
            double qlng = polygon.get(last).longitude;
            double qlat = polygon.get(last).latitude;
            if ((plat > point.latitude) != (qlat > point.latitude) &&
                    (point.longitude < ((qlng - plng) * (point.latitude - plat) / (qlat - plat) + plng))) {
                count = count == 0 ? 1 : 0;
            }
        }
        return count != 0;
    }

    /**
     * 判断某个点是否在距离某点多少米的范围
     */
    public static boolean inside(LatLng point, LatLng location, double meters) {
        // Null points or a non-positive radius give false; the boundary distance itself counts as
        // inside.
        if (point == null || location == null || meters <= 0) return false;
        float tmp = calculateLineDistance(point, location);
        return tmp <= meters;
    }

    /**
     * 计算点到集合中最近的点
     *
     * @return Pair(索引，经纬度坐标)，如果索引是-1表示点不再集合中
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || polygon.size() < 2 || point == null)
            return null;
        //多边形点转换为投影点集合
        List<Point> polygonTmp = new ArrayList<>();
        // The delegate uses only the first and last vertices for the line, but every vertex is
        // projected so a matching index can be returned.
        for (LatLng latLng : polygon) {
            polygonTmp.add(WORLD_PROJECT.toPoint(latLng));
        }
        //同理传入计算的点也需要转换为投影点
        Pair<Integer, Point> tmp = calShortestDistancePoint(polygonTmp, WORLD_PROJECT.toPoint(point));
        if (tmp == null) {
            return null;
        }
        //将返回的最近的点转换为经纬度坐标返回
        return new Pair<>(tmp.first, WORLD_PROJECT.toLatLng(tmp.second));
    }


    /**
     * 计算目标点到点集首尾两点所在直线的垂足。
     *
     * @param polygon 投影点坐标集合。
     * @param P       目标点坐标。
     * @return 垂足在点集中的索引及位置，索引为-1表示垂足不在点集中。
     */
    public static Pair<Integer, Point> calShortestDistancePoint(List<Point> polygon, Point P) {
        if (polygon == null || polygon.size() < 2 || P == null) return null;
        Point A = polygon.get(0);
        Point B = polygon.get(polygon.size() - 1);

        final double y = P.y;
        final double x = P.x;
        final double ax = A.x;
        final double ay = A.y;

        //带入直线方程计算距离AB直线最近的点
        double lx;
        double ly;
        // A vertical line has no finite slope, so it is handled apart; if A and B coincide the
        // foot is A itself.
        if (B.x == ax) {
            // Vertical line AB, or A equal to B: the foot shares A's x.
            lx = ax;
            ly = (B.y == ay) ? ay : y;
        } else {
            //直线AB的斜率
            double k = (B.y - A.y) / (B.x - A.x);
            double pow = Math.pow(k, 2.0);
            // Slope form of the foot; e.g. A(0,0), B(2,2), P(2,0) gives k = 1, lx = (0 + 0 + 2) /
            // 2 = 1, ly = 1.
            lx = (ax * pow + (y - ay) * k + x) / (pow + 1.0);
            ly = k * (lx - A.x) + A.y;
        }
        Point CC = new Point(lx, ly);
        Pair<Integer, Point> tmp = null;
        //寻找该点的索引
        for (int i = 0, size = polygon.size(); i < size; i++) {
            Point point = polygon.get(i);
            // Matching goes through Point.equals and the first match wins; with no match the index
            // is -1.
            if (CC.equals(point)) {
                tmp = new Pair<>(i, point);
                break;
            }
        }

        return (tmp == null) ? new Pair<>(-1, CC) : tmp;
    }


    /**
     * 计算点B到直线PA的垂足，P与A相同时返回P
     */
    public static LatLng getFoot(LatLng P, LatLng A, LatLng B) //返回直线外一点到该直线的最短距离点
    {
        // Projects B onto the line through A and P, in raw degrees: dd = (B - P)·(P - A) / |P -
        // A|², foot = P + dd·(P - A); e.g. P(lng 1, lat 0), A(0, 0), B(3, 5) gives dd = 2 and foot
        // (lng 3, lat 0). Equal P and A would divide by zero, so P is returned unchanged.
        if (!P.equals(A)) {
            double vx1 = P.longitude - A.longitude;
            double vy1 = P.latitude - A.latitude;
            double dd = (B.longitude - P.longitude) * vx1 + (B.latitude - P.latitude) * vy1;
            dd = dd / (vx1 * vx1 + vy1 * vy1);
            double m_foot_x = P.longitude + dd * vx1;
            double m_foot_y = P.latitude + vy1 * dd;
            LatLng foot = new LatLng(m_foot_y, m_foot_x);
            P = foot;
        }
        return P;
    }
}
