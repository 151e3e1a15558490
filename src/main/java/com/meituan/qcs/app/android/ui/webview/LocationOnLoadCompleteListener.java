/*
 * Turns one location fix from the location SDK into a JavaScript bridge reply for a web page. When
 * onLoadComplete fires, the fix is checked and its coordinates are picked by coordType. NaN and
 * infinite numbers are replaced through sanitizeDouble and sanitizeFloat, and locationObjectToJson
 * can add the full raw fix. The reply goes to the page through the delegate, either as a one-time
 * success or failure or as action callbacks that can repeat. The delegate and the JSBPerformer are
 * both held weakly, and a collected delegate means no reply is sent.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LocationOnLoadCompleteListener implements Loader.OnLoadCompleteListener<MtLocation> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so a pending location request does not keep the page's bridge handler alive; once it
     * is cleared there is no one to answer.
     */
    public WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegateRef;

    /**
     * Only the exact string "WGS84" switches to the raw GPS values in the extras; any other value,
     * including null, uses the fix's own latitude and longitude.
     */
    public String coordType;

    /**
     * Also weak; the constructor wraps the performer itself, so the caller passes a plain
     * reference.
     */
    public WeakReference<JSBPerformer> loaderRef;

    /**
     * When true the reply also carries a "raw" object built by locationObjectToJson.
     */
    public boolean includeRaw;

    /**
     * True selects one-shot mode: successCallback or failCallback, with the loader removed on the
     * first result. False selects action mode: actionCallback on each good fix, and no reply on a
     * failure.
     */
    public boolean isSuccessCallback;

    public LocationOnLoadCompleteListener(WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegate, String coordType,
    JSBPerformer loader, boolean includeRaw, boolean isSuccessCallback) {
        if (PatchProxy.isSupport(new Object[]{delegate, coordType, loader, new Byte(includeRaw ? (byte) 1 : (byte) 0), new Byte(isSuccessCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10436019)) {
            PatchProxy.accessDispatch(new Object[]{delegate, coordType, loader, new Byte(includeRaw ? (byte) 1 : (byte) 0), new Byte(isSuccessCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10436019);
            return;
        }
        this.delegateRef = delegate;
        this.coordType = coordType;
        this.loaderRef = new WeakReference<>(loader);
        this.includeRaw = includeRaw;
        this.isSuccessCallback = isSuccessCallback;
    }

    /**
     * Returns 0 for a null fix, null extras or a missing "indoortype" key, since Bundle.getInt
     * defaults to 0.
     */
    public final int getIndoorType(MtLocation data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 804625)) {
            return (int) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 804625);
        }
        int indoorType = 0;
        if (data == null) {
            return indoorType;
        }
        if (data.getExtras() != null) {
            indoorType = data.getExtras().getInt("indoortype");
        }
        return indoorType;
    }

    /**
     * NaN latitude or longitude become 0 in this object, not the -10000 used by the bridge fields.
     * Altitude is left out entirely when the fix has none, because putOpt skips null values.
     */
    public final JSONObject locationObjectToJson(MtLocation data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 566783)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 566783);
        }
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("provider", data.getProvider());
            jsonData.put("accuracy", data.getAccuracy());
            jsonData.put("latitude", Double.isNaN(data.getLatitude()) ? 0D : data.getLatitude());
            jsonData.put("longitude", Double.isNaN(data.getLongitude()) ? 0D : data.getLongitude());
            jsonData.putOpt("altitude", data.hasAltitude() ? data.getAltitude() : null);
            jsonData.put("time", data.getTime());

            JSONObject jsonExtras = new JSONObject();
            Bundle extras = data.getExtras();
            if (extras != null) {
                JSONObject jsonGeocoder = new JSONObject();
                // The geocoder block is written only when "country" exists, and the mall block
                // only when "id" exists. Geocoder keys whose extras are missing are simply absent,
                // because put with a null value drops the key.
                if (extras.getString("country") != null) {
                    jsonGeocoder.put("address", extras.getString("address"));
                    jsonGeocoder.put("country", extras.getString("country"));
                    jsonGeocoder.put("province", extras.getString("province"));
                    jsonGeocoder.put("district", extras.getString("district"));
                    jsonGeocoder.put("city", extras.getString("city"));
                    jsonGeocoder.put("detail", extras.getString("detail"));
                    jsonGeocoder.put("adcode", extras.getString("adcode"));
                    jsonExtras.put("geoCoder", jsonGeocoder);
                }

                jsonExtras.put("indoors", extras.getString("indoors"));

                if (extras.getString("id") != null) {
                    JSONObject jsonMall = new JSONObject();
                    jsonMall.put("id", extras.getString("id", ""));
                    jsonMall.put("idtype", extras.getString("idtype", ""));
                    jsonMall.put("name", extras.getString("name", ""));
                    jsonMall.put("weight", extras.getDouble("weight", 0d));
                    jsonMall.put("type", extras.getInt("type", -1));
                    jsonMall.put("floor", extras.getInt("floor", -1));

                    jsonExtras.put("mall", jsonMall);
                }

                // These Bundle getters default to 0, so absent numeric extras show up as 0 rather
                // than being left out, while a missing "fromWhere" or "from" string is dropped.
                jsonExtras.put("cityid_dp", extras.getLong("cityid_dp"));
                jsonExtras.put("cityid_mt", extras.getLong("cityid_mt"));
                jsonExtras.put("indoortype", extras.getInt("indoortype"));
                jsonExtras.put("gpslat", extras.getDouble("gpslat"));
                jsonExtras.put("gpslng", extras.getDouble("gpslng"));
                jsonExtras.put("fromWhere", extras.getString("fromWhere"));
                jsonExtras.put("loctype", extras.getInt("loctype"));
                jsonExtras.put("reqtype", extras.getInt("reqtype"));
                jsonExtras.put("from", extras.getString("from"));
                // This second put replaces the "indoortype" value written above with
                // getIndoorType's result for the same key.
                jsonExtras.put("indoortype", getIndoorType(data));
            }
            jsonData.put("extras", jsonExtras);
        } catch (Exception e) {
            // JSONObject refuses NaN and infinite numbers, so a NaN accuracy, for example, throws
            // above. The error is reported and the object built so far is returned, possibly
            // without "extras".
            ErrorLogger.Instance.report(e,
                    "com.meituan.qcs.c.android.ui.webview.LocationOnLoadCompleteListener",
                    "com.meituan.qcs.c.android.ui.webview.LocationOnLoadCompleteListener.locationObjectToJson(com.meituan.android.common.locate.MtLocation)");
        }

        return jsonData;
    }

    // Replaces NaN and infinite values with the -10000 sentinel
    public final double sanitizeDouble(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, 14418616)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, 14418616);
        }

        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return -10000.0;
        }

        return d;
    }

    /**
     * Float counterpart of sanitizeDouble: Float.NaN gives -10000f, while 3.5f is returned
     * unchanged.
     */
    public final float sanitizeFloat(float d) {
        if (PatchProxy.isSupport(new Object[]{new Float(d)}, this, changeQuickRedirect, 3137302)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(d)}, this, changeQuickRedirect, 3137302);
        }

        if (Float.isInfinite(d) || Float.isNaN(d)) {
            return -10000;
        }

        return d;
    }

    @Override
    public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable MtLocation data) {

        if (PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, 15668749)) {
            PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, 15668749);
            return;
        }
        Logan.w("onLoadComplete() location sdk callbacked", 35, new String[]{"location"});
        JSBPerformer locWrapper = loaderRef.get();
        // In one-shot mode the loader is removed before anything else, so the request ends even
        // when the fix is bad or nobody is left to answer.
        if (locWrapper != null && isSuccessCallback) {
            locWrapper.removeLoader(loader);
        }

        IJSHandlerDelegate<JsBridgeResult> delegate = delegateRef.get();

        // In action mode this is the only place the loader is detached, which happens once the
        // page's delegate has been collected.
        if (delegate == null) {
            Logan.w("delegate is recycled", 35, new String[]{"location"});
            if (locWrapper != null && !isSuccessCallback) {
                locWrapper.removeLoader(loader);
            }
            return;
        }

        JsBridgeResult result = new JsBridgeResult();
        // Status codes 0 and 9 are both taken as usable fixes; a null fix or any other code goes
        // to the failure branch.
        if (data != null && (data.getStatusCode() == 0 || data.getStatusCode() == 9)) { // Good!

            double latitude;
            double longitude;
            // Example: with coordType "WGS84" and extras lacking "gpslng", longitude falls back to
            // -10000, which sanitizeDouble passes through unchanged; with no extras at all, both
            // coordinates are -10000.
            if ("WGS84".equals(coordType)) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    latitude = sanitizeDouble(extras.getDouble("gpslat", -10000));
                    longitude = sanitizeDouble(extras.getDouble("gpslng", -10000));
                } else {
                    latitude = -10000;
                    longitude = -10000;
                }
            } else {
                latitude = sanitizeDouble(data.getLatitude());
                longitude = sanitizeDouble(data.getLongitude());
            }

            result.putProperty("lat", latitude);
            result.putProperty("lng", longitude);
            // Bearing, speed, altitude and accuracy are sanitized as well, so every number in the
            // reply is finite, with -10000 in place of NaN or infinity.
            result.putProperty("direction", sanitizeFloat(data.getBearing()));
            result.putProperty("velocity", sanitizeFloat(data.getSpeed()));
            result.putProperty("altitude", sanitizeDouble(data.getAltitude()));
            result.putProperty("accuracy", sanitizeFloat(data.getAccuracy()));
            if (includeRaw) {
                result.putProperty("raw", locationObjectToJson(data));
            }

            if (isSuccessCallback) {
                Logan.w("success callback exec", 35, new String[]{"location"});
                delegate.successCallback(result);
            } else {
                Logan.w("action callback exec", 35, new String[]{"location"});
                delegate.actionCallback(result);
            }
        } else { // Bad
            // Action mode sends nothing on a bad fix. One-shot mode reports the SDK status code,
            // or -101 when no fix was delivered.
            if (isSuccessCallback) {
                result.errorCode = data == null ? -101 : data.getStatusCode();
                result.errorMsg = "location failed. data is null";
                Logan.w("fail callback exec,code = " + -101, 35, new String[]{"location"});
                delegate.failCallback(result);
            }
        }
    }
}
