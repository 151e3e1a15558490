/*
 * Serves four MSI calls around the device location fingerprint. The encrypted pair resolves a
 * scene token and passes it to getFingerprint, which chooses between MTLocationManager and
 * LocationUtils by the isLocationGrayEnabled config check, and returns the string as is. The plain
 * pair fetches the full fingerprint JSON from LocationUtils and parses it twice: filterBeacons
 * cuts the "beacons" array to the requested count, and filterWifi pulls the connected Wi-Fi entry
 * into a string map that getFingerprintResult turns into WifiInfo. Async variants deliver through
 * msiContext.onSuccess; the Sync variants return the same object.
 */
package com.meituan.msi.location.api;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationFingerprintApi implements IMsiApi {

    // Beacon limit value meaning "take all beacons"
    public static final int NO_BEACON_LIMIT = -1;
    /**
     * Keys of the map built by filterWifi; getFingerprintResult reads the same keys back.
     */
    public static final String WIFI_CUR_KEY = "wifi-cur";
    public static final String WIFI_NAME_KEY = "wifi-name";
    public static final String WIFI_MAC_KEY = "wifi-mac";
    public static final String WIFI_STRENGTH_KEY = "wifi-strength";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a JSON array string holding the first beaconLimit entries of "beacons", in order,
     * with -1 meaning all. For example, with 5 beacons, a limit of 3 keeps the first three, 10
     * keeps all five, and 0 gives "[]". A missing array or unparsable text also yields "[]".
     */
    public String filterBeacons(String fingerprint, int beaconLimit) {
        Object[] args = {fingerprint, new Integer(beaconLimit)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3694641)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 3694641);
        }
        try {
            // Text that is not a JSON object throws here and ends in the catch, which logs the
            // error and returns "[]".
            JSONArray beaconArray = new JSONObject(fingerprint).optJSONArray("beacons");
            if (beaconArray == null) {
                return "[]";
            }
            int beaconCount;
            if (beaconLimit == NO_BEACON_LIMIT) {
                beaconCount = beaconArray.length();
            } else {
                beaconCount = Math.min(beaconLimit, beaconArray.length());
            }

            // Reached by a limit of 0, by negative limits other than -1, and by an empty array.
            if (beaconCount <= 0) {
                return "[]";
            }
            JSONArray res = new JSONArray();
            for (int i = 0; i < beaconCount; ++i) {
                // An entry that is not an object throws here, so the whole result falls back to
                // "[]" rather than skipping that entry.
                JSONObject jsonObject = beaconArray.getJSONObject(i);
                res.put(jsonObject);
            }
            return res.toString();
        } catch (Exception e) {
            MsiLogger.log("mtGetLocationFingerprint filterBleRes exception: " + e.getMessage());
        }
        return "[]";
    }

    /**
     * Scans "wifi_towers" in order and stops at the first object whose "connected" flag is true.
     * The returned map then holds four keys, with "wifi-cur" set to that entry's index as text; a
     * connected entry at index 2 gives "2". No connected entry, no array, or bad JSON gives an
     * empty map.
     */
    public final Map<String, String> filterWifi(String fingerprint) {
        Object[] args = {fingerprint};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8257901)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 8257901);
        }
        Map<String, String> wifiParams = new HashMap<>();
        try {
            JSONArray wifiArray = new JSONObject(fingerprint).optJSONArray("wifi_towers");
            if (wifiArray == null) {
                return wifiParams;
            }
            for (int i = 0; i < wifiArray.length(); ++i) {
                JSONObject wifiData = wifiArray.optJSONObject(i);
                // Entries that are not objects are skipped, and entries without a true "connected"
                // flag count as not connected.
                if (wifiData != null && wifiData.optBoolean("connected")) {
                    String wifiName = wifiData.optString("ssid");
                    String wifiMac = wifiData.optString("bssid");
                    // rssi is read as text, and a missing value gives ""; getFingerprintResult
                    // parses it back to an int only when it is non-empty.
                    String wifiStrength = wifiData.optString("rssi");
                    wifiParams.put(WIFI_CUR_KEY, String.valueOf(i));
                    wifiParams.put(WIFI_NAME_KEY, wifiName);
                    wifiParams.put(WIFI_MAC_KEY, wifiMac);
                    wifiParams.put(WIFI_STRENGTH_KEY, wifiStrength);
                    return wifiParams;
                }

            }
        } catch (Exception exception) {
            MsiLogger.log("mtGetLocationFingerprint filterWifiParams exception: " + exception.getMessage());
        }

        return wifiParams;
    }

    /**
     * The gray check always uses the API's default scene token, whatever sceneToken is passed.
     * When enabled, MTLocationManager receives sceneToken and isCache. Otherwise the LocationUtils
     * cache or gzip getter is used, and sceneToken is not passed.
     */
    public String getFingerprint(boolean isCache, String sceneToken, MsiContext msiContext) {
        Object[] args = {Byte.valueOf(isCache ? (byte) 1 : (byte) 0), sceneToken, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1207244)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1207244);
        }
        if (MsiConfigManager.isLocationGrayEnabled(msiContext.getApiInfo().defaultSceneToken)) {
            return MTLocationManager.instance().locationFingerprint(sceneToken, isCache);
        } else {
            return isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
        }
    }

    @RequiresApi(api = 17)
    public final LocationEncryptedFingerprintResponse getEncryptedFingerprint(@NonNull LocationEncryptedFingerprintParam locationEncryptedFingerprintParam, MsiContext msiContext) {
        Object[] args = {locationEncryptedFingerprintParam, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9093788)) {
            return (LocationEncryptedFingerprintResponse) PatchProxy.accessDispatch(args, this, redirect, 9093788);
        }
        LocationEncryptedFingerprintResponse locationEncryptedFingerprintResponse = new LocationEncryptedFingerprintResponse();
        boolean isCache = locationEncryptedFingerprintParam.isCache;
        // The default token from the API info is kept unless `_mt` is present with a non-empty
        // sceneToken.
        String sceneToken = msiContext.getApiInfo().defaultSceneToken;

        MtPrivacyParam mtPrivacyParam = locationEncryptedFingerprintParam._mt;
        if (mtPrivacyParam != null && !TextUtils.isEmpty(mtPrivacyParam.sceneToken)) {
            sceneToken = locationEncryptedFingerprintParam._mt.sceneToken;
        }
        locationEncryptedFingerprintResponse.data = getFingerprint(isCache, sceneToken, msiContext);
        return locationEncryptedFingerprintResponse;
    }

    /**
     * data is always the full fingerprint fetched with no beacon limit; maxBeaconCount applies
     * only to beacons. An empty fingerprint returns early, with beacons and wifiInfo left null.
     */
    public final LocationFingerprintResult getFingerprintResult(LocationFingerprintParam locationFingerprintParam) {
        Object[] args = {locationFingerprintParam};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1161955)) {
            return (LocationFingerprintResult) PatchProxy.accessDispatch(args, this, redirect, 1161955);
        }
        LocationFingerprintResult locationFingerprintResult = new LocationFingerprintResult();
        String fingerprint = LocationUtils.getLocationFingerprint(NO_BEACON_LIMIT);
        locationFingerprintResult.data = fingerprint;
        if (TextUtils.isEmpty(fingerprint)) {
            return locationFingerprintResult;
        }
        // A maxBeaconCount left at 0 yields "[]", and -1 yields every beacon.
        locationFingerprintResult.beacons = filterBeacons(locationFingerprintResult.data, locationFingerprintParam.maxBeaconCount);
        Map<String, String> wifiParams = filterWifi(fingerprint);
        LocationFingerprintResult.WifiInfo wifiInfo = new LocationFingerprintResult.WifiInfo();
        // Missing keys read as null and are skipped, so with no connected Wi-Fi both ints stay 0
        // and mac and name stay null.
        String wifiStrength = wifiParams.get(WIFI_STRENGTH_KEY);
        if (!TextUtils.isEmpty(wifiStrength)) {
            wifiInfo.wifiStrength = Integer.parseInt(wifiStrength);
        }
        String wifiCur = wifiParams.get(WIFI_CUR_KEY);
        if (!TextUtils.isEmpty(wifiCur)) {
            wifiInfo.wifiCur = Integer.parseInt(wifiCur);
        }
        wifiInfo.wifiMac = wifiParams.get(WIFI_MAC_KEY);
        wifiInfo.wifiName = wifiParams.get(WIFI_NAME_KEY);
        locationFingerprintResult.wifiInfo = wifiInfo;
        return locationFingerprintResult;
    }

    @RequiresApi(api = 17)
    @MsiApiMethod(name = "getLocationEncryptedFingerprint", request = LocationEncryptedFingerprintParam.class, response = LocationEncryptedFingerprintResponse.class)
    public void getLocationEncryptedFingerprint(LocationEncryptedFingerprintParam locationEncryptedFingerprintParam, MsiContext msiContext) {
        Object[] args = {locationEncryptedFingerprintParam, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6922519)) {
            PatchProxy.accessDispatch(args, this, redirect, 6922519);
        } else {
            // The result goes straight to onSuccess; this path has no failure callback.
            msiContext.onSuccess(getEncryptedFingerprint(locationEncryptedFingerprintParam, msiContext));
        }
    }

    @RequiresApi(api = 17)
    @MsiApiMethod(name = "getLocationEncryptedFingerprintSync", response = LocationEncryptedFingerprintResponse.class, request = LocationEncryptedFingerprintParam.class)
    public LocationEncryptedFingerprintResponse getLocationEncryptedFingerprintSync(LocationEncryptedFingerprintParam locationEncryptedFingerprintParam, MsiContext msiContext) {
        Object[] args = {locationEncryptedFingerprintParam, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12703539)) {
            return (LocationEncryptedFingerprintResponse) PatchProxy.accessDispatch(args, this, redirect, 12703539);
        }
        // Returns the same object that the async variant hands to onSuccess.
        return getEncryptedFingerprint(locationEncryptedFingerprintParam, msiContext);
    }

    @RequiresApi(api = 17)
    @MsiApiMethod(name = "mtGetLocationFingerprint", request = LocationFingerprintParam.class, response = LocationFingerprintResult.class)
    public void getLocationFingerprint(LocationFingerprintParam locationFingerprintParam, MsiContext msiContext) {
        Object[] args = {locationFingerprintParam, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8406212)) {
            PatchProxy.accessDispatch(args, this, redirect, 8406212);
        } else {
            msiContext.onSuccess(getFingerprintResult(locationFingerprintParam));
        }
    }

    @RequiresApi(api = 17)
    @MsiApiMethod(name = "mtGetLocationFingerprintSync", response = LocationFingerprintResult.class, request = LocationFingerprintParam.class)
    public LocationFingerprintResult getLocationFingerprintSync(LocationFingerprintParam locationFingerprintParam, MsiContext msiContext) {
        Object[] args = {locationFingerprintParam, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13854702)) {
            return (LocationFingerprintResult) PatchProxy.accessDispatch(args, this, redirect, 13854702);
        }
        return getFingerprintResult(locationFingerprintParam);
    }
}
