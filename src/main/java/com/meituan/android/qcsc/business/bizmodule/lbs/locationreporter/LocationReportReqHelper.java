/*
 * Turns a batch of QcsLocation fixes into a location upload and sends it over HTTPS, through
 * IUpLocationApi, or both, depending on the channel in the current PollingConfig. report is the
 * entry point: it stores the chosen channel in the channel field and then calls httpsReport,
 * wsReport or both. httpsReport serializes each fix through fillLocationInfo into short-keyed
 * JSON, which createReportLocationJsonObj wraps with city, status and client type. wsReport copies
 * each fix into a UserUploadLocations builder via fillLocationBuilder. Both upload calls run
 * synchronously with execute(), so report blocks its caller until the network answers.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.config.WebSocketConfigManager;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.ws.IUpLocationApi;
import com.meituan.android.qcsc.business.ws.PollingConfig;
import com.meituan.android.qcsc.business.ws.UserUploadLocations;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationReportReqHelper {

    public static final String LOG_TAG = "b";
    /**
     * When a patch is installed here, each method's PatchProxy.isSupport check sends the call to
     * PatchProxy.accessDispatch and returns its result instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by report on every call. httpsReport and wsReport read it for their log values, and
     * wsReport uses it to decide on an HTTPS fallback, so calling them directly reuses whatever
     * the last report stored.
     */
    public int channel;

    /**
     * Returns 0 only when there is no location or no extras bundle. Otherwise it shifts the
     * "indoortype" extra up by one, so a bundle without that key (getInt gives 0) yields 1, and a
     * stored 1 yields 2.
     */
    public static int getIndoorType(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, null, changeQuickRedirect, 10794593)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{mtLocation}, null, changeQuickRedirect, 10794593);
        }
        if (mtLocation == null) {
            return 0;
        }
        Bundle extras = mtLocation.getExtras();
        return extras == null ? 0 : extras.getInt("indoortype") + 1;
    }

    /**
     * Never returns null. If building fails partway, the exception is reported and the partly
     * filled object is still returned.
     */
    @NonNull
    public final JSONObject createReportLocationJsonObj(long serverTime, JSONArray tripLocations,
                                                        AtomicInteger userStatus) {
        if (PatchProxy.isSupport(
                new Object[]{new Long(serverTime), tripLocations, userStatus}, this, changeQuickRedirect, 7111775)) {
            return (JSONObject) PatchProxy.accessDispatch(
                    new Object[]{new Long(serverTime), tripLocations, userStatus}, this, changeQuickRedirect, 7111775);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Prefers the submit-order city and falls back to the located city. If both are null,
            // the "city" key is left out entirely.
            CityInfo2 cityInfo2 = CityHolder.getInstance().getSubmitOrderCity();
            if (cityInfo2 == null) {
                cityInfo2 = CityHolder.getInstance().getLocationCity();
            }
            if (cityInfo2 != null) {
                jsonObject.put("city", cityInfo2.getCityId());
            }
            jsonObject.put("uid", serverTime);
            jsonObject.put("status", userStatus.get());
            jsonObject.put("locations", tripLocations);
            jsonObject.put("clientType", EnvManager.getEnvConfig().getClientType());
            QcscLogger.log("Location=" + jsonObject.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper.createReportLocationJsonObj(long,org.json.JSONArray,java.util.concurrent.atomic.AtomicInteger)");
        }
        return jsonObject;
    }

    public final void fillLocationBuilder(UserUploadLocations.Location.LocationBuilder locationBuilder, QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{locationBuilder, qcsLocation}, this, changeQuickRedirect, 7232269)) {
            PatchProxy.accessDispatch(new Object[]{locationBuilder, qcsLocation}, this, changeQuickRedirect,
                    7232269);
            return;
        }
        // A null builder or null location is ignored silently, which leaves the builder untouched.
        if (locationBuilder != null && qcsLocation != null) {
            locationBuilder.setLongitude(qcsLocation.getLongitude()).setLatitude(qcsLocation.getLatitude())
                    .setBearing(qcsLocation.getBearing())
                    .setSpeed(qcsLocation.getSpeed()).setTimestamp(qcsLocation.getTime())
                    .setErrorNo(qcsLocation.getErrorNo())
                    .setAccuracy(qcsLocation.getAccuracy()).setVerticalAccuracy(0.0)
                    .setProvider(qcsLocation.getProvider())
                    .setAltitude(qcsLocation.getAltitude()).setSourceProvider(qcsLocation.getSourceProvider())
                    .setExtra("")
                    .setIndoorType(qcsLocation.getIndoorType());
            locationBuilder.setSourceProvider(qcsLocation.getSourceProvider());
        }
    }

    /**
     * Does nothing if either argument is null. Keys are one-letter codes for time, speed, bearing,
     * provider and error number.
     */
    public final void fillLocationInfo(QcsLocation qcsLocation, JSONObject jsonObject) {
        if (PatchProxy.isSupport(
                new Object[]{qcsLocation, jsonObject}, this, changeQuickRedirect, 171793)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation, jsonObject}, this, changeQuickRedirect, 171793);
            return;
        }
        if (qcsLocation != null && jsonObject != null) {
            try {
                jsonObject.put("t", qcsLocation.getTime());
                jsonObject.put("s", qcsLocation.getSpeed());
                jsonObject.put("d", qcsLocation.getBearing());
                jsonObject.put("p", qcsLocation.getProvider());
                jsonObject.put("lat", qcsLocation.getLatitude());
                jsonObject.put("lng", qcsLocation.getLongitude());
                double altitude = qcsLocation.getAltitude();
                // org.json's put(String, double) throws JSONException for NaN, so an unknown
                // altitude is sent as 0.0 instead of aborting the remaining keys.
                if (Double.isNaN(altitude)) {
                    altitude = 0.0d;
                }
                jsonObject.put("alt", altitude);
                jsonObject.put("accuracy", qcsLocation.getAccuracy());
                jsonObject.put("e", qcsLocation.getErrorNo());
                jsonObject.put("sdk", qcsLocation.getSourceProvider());
                // Inverted flag: an invalid fix is reported as 1, meaning from background, and a
                // valid fix as 0.
                jsonObject.put("isFromBackground", !qcsLocation.isValid() ? 1 : 0);
                jsonObject.put("accessTimestamp", qcsLocation.getCallbackTime());
                // QcsLocation is passed as an MtLocation here, so the value comes from the bundle
                // extra plus one rather than from getIndoorType() on the fix.
                jsonObject.put("indoorType", getIndoorType(qcsLocation));
            } catch (JSONException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper",
                        "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper.fillLocationInfo(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation,org.json.JSONObject)");
            }
        }
    }

    /**
     * locations must be non-null because of the for-each loop. A null element still adds an empty
     * object to the array, since fillLocationInfo skips it.
     */
    public final String buildReportJson(List<QcsLocation> locations, long serverTime, AtomicInteger userStatus) {
        if (PatchProxy.isSupport(new Object[]{locations, new Long(serverTime), userStatus}, this, changeQuickRedirect,
                8809825)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locations, new Long(serverTime), userStatus},
                    this, changeQuickRedirect, 8809825);
        }
        JSONArray locationsJson = new JSONArray();
        for (QcsLocation location : locations) {
            JSONObject locationJson = new JSONObject();
            fillLocationInfo(location, locationJson);
            locationsJson.put(locationJson);
        }
        return createReportLocationJsonObj(serverTime, locationsJson, userStatus).toString();
    }

    public final boolean httpsReport(List<QcsLocation> locations, long serverTime, AtomicInteger userStatus) {
        if (PatchProxy.isSupport(new Object[]{locations, new Long(serverTime), userStatus}, this, changeQuickRedirect,
                9813655)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{locations, new Long(serverTime), userStatus}, this,
                    changeQuickRedirect, 9813655);
        }
        try {
            // Builds the body and the user position JSON before the call, then blocks on
            // execute(). Only an HTTP 200 counts as success; any other code returns false.
            if (ApiManager.getInstance().getApi(ILocationService.class).reportLocation(
                    buildReportJson(locations, serverTime, userStatus),
                    ComUserPosition.getInstance().getPositionJson().toString()).execute()
                    .code() == 200) {
                QcscLogUtil.logMessage("qcsc_location_channel_https", String.valueOf(channel));
                return true;
            }
            QcscLogUtil.logLegacy("qcsc_location_channel_https", String.valueOf(channel));
            return false;
        } catch (IOException e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper.httpsReport(java.util.List,long,java.util.concurrent.atomic.AtomicInteger)");
            QcscLogUtil.logLegacy("qcsc_location_channel_https", String.valueOf(channel));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Channel 1 sends HTTPS only. Channel 3 sends through wsReport when ConnectionManager is
     * active and otherwise over HTTPS. Channel 2 tries wsReport when active and always sends HTTPS
     * as well. Any other channel value sends nothing and returns false.
     */
    public boolean report(List<QcsLocation> locations, long serverTime, AtomicInteger userStatus) {
        if (PatchProxy.isSupport(new Object[]{locations, new Long(serverTime), userStatus}, this, changeQuickRedirect,
                13533663)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{locations, new Long(serverTime), userStatus}, this,
                    changeQuickRedirect, 13533663);
        }
        boolean wsSuc = false;
        boolean httpsSuc = false;
        PollingConfig config = WebSocketConfigManager.getInstance().getPollingConfig();
        // With no polling config the channel defaults to 1, which means HTTPS only.
        channel = 1;
        if (config != null) {
            channel = config.channel;
            QcscLogger.logWithTag(LOG_TAG, "config not null and channel is :" + config.channel);
        } else {
            QcscLogger.logWithTag(LOG_TAG, "config is null");
        }
        if (channel == 1) {
            httpsSuc = httpsReport(locations, serverTime, userStatus);
            new StringBuilder().append("httpsReport:").append(httpsSuc);
            return httpsSuc;
        } else if (channel == 3) {
            if (ConnectionManager.getInstance().isActive()) {
                QcscLogUtil.logMessage("qcsc_location_channel_ws", "active");
                wsSuc = wsReport(locations, serverTime, userStatus);
                new StringBuilder().append("wsReport:").append(wsSuc);
                return wsSuc;
            }
            QcscLogUtil.logLegacy("qcsc_location_channel_ws", "active");
            httpsSuc = httpsReport(locations, serverTime, userStatus);
            new StringBuilder().append("httpsReport:").append(httpsSuc);
            return httpsSuc;
        } else if (channel == 2) {
            if (ConnectionManager.getInstance().isActive()) {
                wsSuc = wsReport(locations, serverTime, userStatus);
                new StringBuilder().append("wsReport:").append(wsSuc);
            }
            httpsSuc = httpsReport(locations, serverTime, userStatus);
            new StringBuilder().append("httpsReport:").append(httpsSuc);
            if (wsSuc || httpsSuc) {
                return true;
            }
            return false;
        }
        return httpsSuc;
    }

    /**
     * Builds one Location per fix and uploads them in one blocking call. A non-200 code or an
     * IOException returns false.
     */
    public final boolean wsReport(List<QcsLocation> locations, long serverTime, AtomicInteger userStatus) {
        if (PatchProxy.isSupport(new Object[]{locations, new Long(serverTime), userStatus}, this, changeQuickRedirect,
                1504652)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{locations, new Long(serverTime), userStatus}, this,
                    changeQuickRedirect, 1504652);
        }
        UserUploadLocations.UserLocations.UserLocationsBuilder userLocationsBuilder =
                UserUploadLocations.UserLocations.newBuilder();
        for (QcsLocation qcsLocation : locations) {
            UserUploadLocations.Location.LocationBuilder locationBuilder = UserUploadLocations.Location.newBuilder();
            fillLocationBuilder(locationBuilder, qcsLocation);
            userLocationsBuilder.addLocations(locationBuilder.build());
        }
        Call<Object> uploadLocationCall =
                ApiManager.getInstance().getApi(IUpLocationApi.class).uploadLocation(userLocationsBuilder.build());
        try {
            if (uploadLocationCall.execute().code() == 200) {
                QcscLogUtil.logMessage("qcsc_location_channel_ws", String.valueOf(channel));
                return true;
            }
            QcscLogUtil.logLegacy("qcsc_location_channel_ws", String.valueOf(channel));
            // When channel is 3, a failed upload is resent over HTTPS, but that result is not
            // used. Report's channel-3 path therefore returns false here even if the HTTPS resend
            // succeeds.
            if (channel == 3) {
                httpsReport(locations, serverTime, userStatus);
            }
            return false;
        } catch (IOException e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper.wsReport(java.util.List,long,java.util.concurrent.atomic.AtomicInteger)");
            QcscLogUtil.logLegacy("qcsc_location_channel_ws", String.valueOf(channel));
            if (channel == 3) {
                httpsReport(locations, serverTime, userStatus);
            }
            e.printStackTrace();
            return false;
        }
    }
}
