/*
 * Measures how far apart several points are (a recorded start point, the location SDK's last GPS
 * fix, the last map center and the order's departure point) and sends these figures with
 * map-camera metrics to QcsIndicatorReporter as string-valued maps. Every distance is a
 * haversineDistance result multiplied by 1000, so 0.25 is reported as "250.0". Two static fields
 * carry state between calls: lastStatisticsTime, which reportStatisticsLocation reads and then
 * overwrites to report the interval since its previous call, and lastMapCenter, which it only
 * reads. Methods that tag a report with an action or timeTag value use reportMapWithPair; the
 * others use reportAll.
 */
package com.meituan.android.qcsc.business.statistics;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.StatisticsLocationInfo;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class LocationStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Metric names for order-level reports: reportDepartureError uses the first,
     * reportOrderPredict the other two.
     */
    public static final String orderDepartureErrorDistance = "QCSOrderDepartureErrorDistance";
    public static final String orderPredictDistance = "QCSOrderPredictDistance";
    public static final String orderGpsAccuracy = "QCSOrderGPSAcurracy";

    /**
     * Wall-clock millis of the previous reportStatisticsLocation call; while it is 0 the reported
     * elapsed time is 0.
     */
    public static long lastStatisticsTime;
    /**
     * Parameter keys used only by reportStatisticsLocation, for elapsed time, GPS distance and
     * accuracy.
     */
    public static final String elapsedTimeKey = "";
    public static final String distanceKey = "";
    public static final String accuracyKey = "";

    public static final String geoMapDistance = "QCSGEOMapDistance";

    public static final String crossInvalidPoiCount = "qcs_lbs_cross_invalid_poi_count";
    public static final String crossPoiNewEndCount = "qcs_lbs_cross_poi_new_end_count";
    public static final String crossPoiNewBeginCount = "qcs_lbs_cross_poi_new_begin_count";

    /**
     * Metric names filled in by reportPreorderPredict.
     */
    public static final String preorderPredictDistance = "qcs_lbs_preorder_predict_distance";
    public static final String preorderUsedGpsAccuracy = "qcs_lbs_preorder_used_gps_acurracy";
    public static final String preorderUsedGpsDistance = "qcs_lbs_preorder_used_gps_distance";

    /**
     * Key of the extra pair attached to location reports; a StatisticsLocationInfo action equal to
     * either value below unlocks the accuracy and extra-distance fields in the report methods.
     */
    public static final String actionKey = "action";
    public static final String actionStartValue = "";
    public static final String actionEndValue = "";

    /**
     * Counts sent by reportMapCenterZoomCount; timeTag is the key of the pair that the count
     * reports carry.
     */
    public static final String setMapCenterNumber = "QCSSetMapCenterNumber";
    public static final String mapZoomNumber = "QCSMapZoomNumber";
    public static final String timeTag = "timeTag";

    /**
     * Metric names filled in by reportMapChange.
     */
    public static final String setMapCenterGpsDistance = "QCSSetMapCenterGPSDistance";
    public static final String setMapCenterChange = "QCSSetMapCenterChange";
    public static final String setMapCenterDuration = "QCSSetMapCenterDuration";
    public static final String setMapZoom = "QCSSetMapZoom";
    public static final String setMapZoomDuration = "QCSSetMapZoomDuration";
    public static final String mapZoomChange = "QCSMapZoomChange";

    /**
     * Not assigned in this class; when non-null, reportStatisticsLocation adds the distance from
     * the start point to it.
     */
    public static LatLng lastMapCenter;

    /**
     * Metric names used by reportLocationFollowTrigger and reportLocationFollow.
     */
    public static final String locationFollowTriggerNumber = "QCSLocationFollowTriggerNumber";
    public static final String locationFollowFirstTime = "QCSLocationFollowFirstTime";
    public static final String locationFollowAccuracy = "QCSLocationFollowAccuracy";
    public static final String locationFollowGpsDistance = "QCSLocationFollowGPSDistance";
    public static final String locationFollowMapDistance = "QCSLocationFollowMapDistance";
    public static final String locationFollowDuration = "QCSLocationFollowDuration";

    /**
     * A null info returns early without touching lastStatisticsTime. Otherwise elapsed time is now
     * minus the last stamp, e.g. last 10000 and now 12500 gives "2500".
     */
    public static void reportStatisticsLocation(StatisticsLocationInfo sl) {
        Object[] args = {sl};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8233848)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8233848);
            return;
        }
        if (sl == null)
            return;
        Map<String, String> params = new HashMap<>();
        long elapsedTime = lastStatisticsTime > 0 ? System.currentTimeMillis() - lastStatisticsTime : 0;
        params.put(elapsedTimeKey, String.valueOf(elapsedTime));

        // Distance from the recorded start point to the SDK's last known fix.
        MtLocation gpsLoc = LocationEngine.getSdk().getLastLocation();
        double gpsDistance = MapBoundsUtils.haversineDistance(sl.startLat, sl.startLng, gpsLoc.getLatitude(), gpsLoc.getLongitude()) * 1000;
        params.put(distanceKey, String.valueOf(gpsDistance));
        String action = sl.action;
        // Accuracy and map-center distance are added only for the two action values; any other
        // action reports just elapsed time and GPS distance.
        if (actionStartValue.equals(action) || actionEndValue.equals(action)) {
            params.put(accuracyKey, String.valueOf(sl.horizontalAccuracy));

            if (lastMapCenter != null) {
                double mapCenterDistance = MapBoundsUtils.haversineDistance(sl.startLat, sl.startLng, lastMapCenter.latitude, lastMapCenter.longitude) * 1000;
                params.put(geoMapDistance, String.valueOf(mapCenterDistance));
            }
        }

        // Stamped after the elapsed value is computed, so the next call measures the interval from
        // this one.
        lastStatisticsTime = System.currentTimeMillis();
        QcsIndicatorReporter.reportMapWithPair(params, Pair.create(actionKey, action));
    }

    /**
     * Reports how the map camera moved: time since mapChangeStartTimeMillis (0 when that is not
     * positive), distance from the previous center to the GPS fix, and, if a current center is
     * given, the center shift and zoom data. A null previous center returns without reporting.
     */
    public static void reportMapChange(LatLng lastLatLng, LatLng currentLatLng, float currentMapZoom, long mapChangeStartTimeMillis, float lastMapZoom) {
        Object[] args = {lastLatLng, currentLatLng, currentMapZoom, mapChangeStartTimeMillis, lastMapZoom};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10097350)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10097350);
            return;
        }
        if (lastLatLng == null)
            return;

        Map<String, String> params = new HashMap<>();
        long elapsedTime = 0;
        if (mapChangeStartTimeMillis > 0) {
            elapsedTime = System.currentTimeMillis() - mapChangeStartTimeMillis;
        }
        params.put(setMapCenterDuration, String.valueOf(elapsedTime));
        MtLocation gpsLoc = LocationEngine.getSdk().getLastLocation();
        double gpsLevelDistance = MapBoundsUtils.haversineDistance(lastLatLng.latitude, lastLatLng.longitude, gpsLoc.getLatitude(), gpsLoc.getLongitude()) * 1000;
        params.put(setMapCenterGpsDistance, String.valueOf(gpsLevelDistance));

        if (currentLatLng != null) {
            double centerDistance = MapBoundsUtils.haversineDistance(lastLatLng.latitude, lastLatLng.longitude, currentLatLng.latitude, currentLatLng.longitude) * 1000;
            params.put(setMapCenterChange, String.valueOf(centerDistance));
            // A negative current zoom falls back to the previous zoom, e.g. -1 with previous 15
            // reports zoom 15 and a change of 1.0.
            float mapZoom = currentMapZoom >= 0 ? currentMapZoom : lastMapZoom;
            params.put(setMapZoom, String.valueOf(mapZoom));

            // The zoom duration reuses the same elapsed time as the center duration.
            params.put(setMapZoomDuration, String.valueOf(elapsedTime));
            // The ratio is computed only for a positive previous zoom, which rules out division by
            // zero; e.g. 16 after 14 gives about 1.142857.
            if (lastMapZoom > 0) {
                float zoomLevelChange = mapZoom / lastMapZoom;
                params.put(mapZoomChange, String.valueOf(zoomLevelChange));
            }
        }

        QcsIndicatorReporter.reportAll(params);
    }

    /**
     * Reports the distance between the point's own coordinates and the start point stored in its
     * StatisticsLocationInfo. It does nothing when either is null, and it adds accuracy only for
     * the two action values.
     */
    public static void reportOrderPredict(GeoLatLng geoLatLng) {
        Object[] args = {geoLatLng};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2661870)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2661870);
            return;
        }
        if (geoLatLng == null || geoLatLng.getStatisticsStartLocationInfo() == null)
            return;

        StatisticsLocationInfo sl = geoLatLng.getStatisticsStartLocationInfo();
        Map<String, String> params = new HashMap<>();
        double predictDistance = MapBoundsUtils.haversineDistance(geoLatLng.getLat(), geoLatLng.getLng(), sl.startLat, sl.startLng) * 1000;
        params.put(orderPredictDistance, String.valueOf(predictDistance));
        String action = sl.action;
        if (actionStartValue.equals(action) || actionEndValue.equals(action)) {
            params.put(orderGpsAccuracy, String.valueOf(sl.horizontalAccuracy));
        }
        QcsIndicatorReporter.reportMapWithPair(params, Pair.create(actionKey, action));
    }

    /**
     * Sends one metric: the distance from OrderCenter's departure point to the last GPS fix. It
     * returns silently when there is no instance or no departure point.
     */
    public static void reportDepartureError() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14463894)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14463894);
            return;
        }
        OrderCenter center = OrderCenter.getInstance();
        if (center == null || center.getDepartureLoc() == null)
            return;

        GeoLatLng geoLatLng = center.getDepartureLoc();
        MtLocation gpsLoc = LocationEngine.getSdk().getLastLocation();
        double diffDistance = MapBoundsUtils.haversineDistance(geoLatLng.getLat(), geoLatLng.getLng(), gpsLoc.getLatitude(), gpsLoc.getLongitude()) * 1000;
        QcsIndicatorReporter.report(orderDepartureErrorDistance, String.valueOf(diffDistance));
    }

    /**
     * Like reportOrderPredict but for OrderCenter's departure point, and for the two action values
     * it also adds accuracy and the distance from the departure point to the GPS fix. A missing
     * instance, departure point or start info ends the call without a report.
     */
    public static void reportPreorderPredict() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12897095)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12897095);
            return;
        }
        OrderCenter center = OrderCenter.getInstance();
        if (center == null || center.getDepartureLoc() == null)
            return;

        StatisticsLocationInfo sl = center.getDepartureLoc().getStatisticsStartLocationInfo();
        if (sl == null)
            return;
        Map<String, String> params = new HashMap<>();
        GeoLatLng geoLatLng = center.getDepartureLoc();
        double predictDistance = MapBoundsUtils.haversineDistance(geoLatLng.getLat(), geoLatLng.getLng(), sl.startLat, sl.startLng) * 1000;
        params.put(preorderPredictDistance, String.valueOf(predictDistance));
        String action = sl.action;
        if (actionStartValue.equals(action) || actionEndValue.equals(action)) {
            params.put(preorderUsedGpsAccuracy, String.valueOf(sl.horizontalAccuracy));
            MtLocation gpsLoc = LocationEngine.getSdk().getLastLocation();
            double gpsDistance = MapBoundsUtils.haversineDistance(geoLatLng.getLat(), geoLatLng.getLng(), gpsLoc.getLatitude(), gpsLoc.getLongitude()) * 1000;
            params.put(preorderUsedGpsDistance, String.valueOf(gpsDistance));
        }
        QcsIndicatorReporter.reportMapWithPair(params, Pair.create(actionKey, action));
    }

    /**
     * Sends the trigger count, with timeTagInt attached as a string under timeTag.
     */
    public static void reportLocationFollowTrigger(int triggerCnt, int timeTagInt) {
        Object[] args = {triggerCnt, timeTagInt};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10659094)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10659094);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(locationFollowTriggerNumber, String.valueOf(triggerCnt));
        QcsIndicatorReporter.reportMapWithPair(params, Pair.create(timeTag, String.valueOf(timeTagInt)));
    }

    /**
     * Sends both counts in one map, tagged with timeTagInt under timeTag.
     */
    public static void reportMapCenterZoomCount(int centerCnt, int zoomCnt, int timeTagInt) {
        Object[] args = {centerCnt, zoomCnt, timeTagInt};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16696033)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16696033);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(setMapCenterNumber, String.valueOf(centerCnt));
        params.put(mapZoomNumber, String.valueOf(zoomCnt));
        QcsIndicatorReporter.reportMapWithPair(params, Pair.create(timeTag, String.valueOf(timeTagInt)));
    }

    /**
     * Accuracy, distance and followingTime are reported as passed in, unscaled, and firstTime as
     * "true" or "false"; only the map-center distance is computed here.
     */
    public static void reportLocationFollow(boolean firstTime, float accuracy, double distance,
                                            LatLng mapCenter, long followingTime) {
        // the patch dispatcher receives booleans as bytes
        Object[] args = {firstTime ? (byte) 1 : (byte) 0, accuracy, distance, mapCenter, followingTime};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16674472)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16674472);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(locationFollowFirstTime, String.valueOf(firstTime));
        params.put(locationFollowAccuracy, String.valueOf(accuracy));
        params.put(locationFollowGpsDistance, String.valueOf(distance));
        MtLocation gpsLoc = LocationEngine.getSdk().getLastLocation();
        // Without a map center the map distance entry is left out, though the GPS fix is still
        // read above.
        if (mapCenter != null) {
            double mapDistance = MapBoundsUtils.haversineDistance(mapCenter.latitude, mapCenter.longitude, gpsLoc.getLatitude(), gpsLoc.getLongitude()) * 1000;
            params.put(locationFollowMapDistance, String.valueOf(mapDistance));
        }
        params.put(locationFollowDuration, String.valueOf(followingTime));
        QcsIndicatorReporter.reportAll(params);
    }
}
