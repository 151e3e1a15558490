/*
 * Builds a JSON description of the user's position and keeps a shared instance holding two stored
 * coordinate pairs. getPositionJson picks, in order, the location SDK's last reliable fix, the
 * coordinates of an active order stored by updateFromOrder, the pair stored by
 * setFallbackLocation, and finally a fixed default pair; each tier is used only when both of its
 * coordinates are non-zero. getLocationJson writes the same six keys for every tier, and
 * locationType tells a live fix (0) from a stored or default one (1).
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ComUserPosition {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by updateFromOrder; 0 means unset, and getPositionJson skips this pair if either
     * coordinate is 0.
     */
    public double orderLongitude;
    public double orderLatitude;
    /**
     * Set by setFallbackLocation, and so by setPosition; the same zero-means-unset rule applies.
     */
    public double fallbackLongitude;
    public double fallbackLatitude;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does once, safely across threads, on first access.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ComUserPosition INSTANCE = new ComUserPosition();

        public static ComUserPosition getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Objects built with new have their own fields and share no state with the instance from
     * getInstance.
     */
    public ComUserPosition() {
    }

    public static ComUserPosition getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call for the installed changeQuickRedirect, the
        // result comes from accessDispatch instead of the body; every method guarded this way in
        // these files follows the same pattern.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14333885) ? (ComUserPosition) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14333885) : InstanceHolder.getInstance();
    }

    public static JSONObject getLocationJson(double longitude, double latitude, float accuracy, String provider, long timestamp, int locationType) {
        Object[] objArr = {new Double(longitude), new Double(latitude), new Float(accuracy), provider, new Long(timestamp), new Integer(locationType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13571883)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13571883);
        }
        // JSONObject.put rejects NaN and infinite doubles; the exception is then logged and the
        // object comes back with only the keys put before the failing one, e.g. a NaN latitude
        // leaves only longitude.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("longitude", longitude);
            jSONObject.put("latitude", latitude);
            jSONObject.put("accuracy", accuracy);
            jSONObject.put("provider", provider);
            jSONObject.put("timestamp", timestamp);
            jSONObject.put("locationType", locationType);
        } catch (JSONException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ComUserPosition",
                    "com.meituan.android.qcsc.business.util.ComUserPosition.getLocationJson(double,double,float,java.lang.String,long,int)");
            e.printStackTrace();
        }
        return jSONObject;
    }

    public static JSONObject locationToJson(QcsLocation qcsLocation) {
        Object[] objArr = {qcsLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11865608)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11865608);
        }
        // Any negative accuracy becomes -1, so -5.0 turns into -1.0 while 0 and positive values
        // pass through; locationType 0 marks a live fix, and the argument must be non-null because
        // its getters are called directly.
        return getLocationJson(qcsLocation.getLongitude(), qcsLocation.getLatitude(), qcsLocation.getAccuracy() < 0.0f ? -1.0f : qcsLocation.getAccuracy(), qcsLocation.getProvider(), qcsLocation.getTime(), 0);
    }

    public boolean isLocationAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4752764)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4752764)).booleanValue();
        }
        StatusHolder statusHolder = StatusHolder.getInstance();
        // True when either status equals 1 and the system location setting is on; e.g. permission
        // status 1 with location services off gives false.
        return (statusHolder.getLocationPermissionStatus() == 1 || statusHolder.getContinuousLocationStatus() == 1) && LocateUtils.isLocationEnabled(ContextSingleton.getContext().getApplicationContext());
    }

    public void updateFromOrder(OrderInfo orderInfo) {
        Object[] objArr = {orderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5806103)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5806103);
        } else if (orderInfo == null) {
        } else {
            // A null order returns without touching the stored pair.
            int status = orderInfo.status;
            // Active statuses copy the order coordinates as they are, even when they are zero.
            if (status == ApiOrderStatus.SUBMIT.getValue() || status == ApiOrderStatus.PUSH.getValue() || status == ApiOrderStatus.CONFIRM.getValue() || status == ApiOrderStatus.ARRIVE.getValue() || status == ApiOrderStatus.DRIVING.getValue()) {
                this.orderLongitude = orderInfo.longitude;
                this.orderLatitude = orderInfo.latitude;
            } else if ((status != ApiOrderStatus.DELIVERED.getValue() && status != ApiOrderStatus.GOTOCASH.getValue() && status != ApiOrderStatus.FINISH.getValue() && status != ApiOrderStatus.CANCEL.getValue()) || (orderInfo.finishTime <= 0 && orderInfo.cancelTime <= 0)) {
            } else {
                // Reached only for DELIVERED, GOTOCASH, FINISH or CANCEL with a positive
                // finishTime or cancelTime; zeroing switches off the order tier in
                // getPositionJson, while any other status, or a closed order with both times at or
                // below 0, leaves the pair as it was.
                this.orderLongitude = 0.0d;
                this.orderLatitude = 0.0d;
            }
        }
    }

    public void setFallbackLocation(double latitude, double longitude) {
        Object[] objArr = {new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6302970)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6302970);
            return;
        }
        this.fallbackLatitude = latitude;
        this.fallbackLongitude = longitude;
    }

    public JSONObject getPositionJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2457811)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2457811);
        }
        QcsLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        // The SDK fix wins only when isReliable() holds and both coordinates are non-zero; a
        // reliable fix at latitude 0 still falls through to the stored pairs.
        if (lastLocation.isReliable() && lastLocation.getLatitude() != 0.0d && lastLocation.getLongitude() != 0.0d) {
            return locationToJson(lastLocation);
        }
        double orderLongitude = this.orderLongitude;
        if (orderLongitude != 0.0d) {
            double orderLatitude = this.orderLatitude;
            if (orderLatitude != 0.0d) {
                // Stored pairs carry accuracy 0, provider "unknown", timestamp 0 and locationType
                // 1, which sets them apart from live fixes.
                return getLocationJson(orderLongitude, orderLatitude, 0.0f, "unknown", 0L, 1);
            }
        }
        double fallbackLongitude = this.fallbackLongitude;
        if (fallbackLongitude != 0.0d) {
            double fallbackLatitude = this.fallbackLatitude;
            if (fallbackLatitude != 0.0d) {
                return getLocationJson(fallbackLongitude, fallbackLatitude, 0.0f, "unknown", 0L, 1);
            }
        }
        // Used when no earlier tier has both coordinates non-zero; like every getLocationJson call
        // it passes longitude first.
        return getLocationJson(116.397477d, 39.908692d, 0.0f, "unknown", 0L, 1);
    }

    /**
     * Sets the position of the home page (latitude, then longitude); 0, 0 clears it.
     */
    public void setPosition(double latitude, double longitude) {
        // Only the fallback tier changes; this method takes latitude first, whereas
        // getLocationJson takes longitude first.
        setFallbackLocation(latitude, longitude);
    }

    /**
     * Same as {@link #locationToJson}.
     */
    public static JSONObject fromLocation(QcsLocation qcsLocation) {
        return locationToJson(qcsLocation);
    }
}
