package com.meituan.android.common.locate.repo.request;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parts of a network locate request besides the Wi-Fi and cells: the device, the point to
 * look up an address for, and what the answer should add.
 */
public class GearsRequestBody {
    /** 1 while the request is an auto-locate, else 0. */
    public static volatile int autoLoc = 0;
    public static TelephonyManager sTelephonyManager;

    public static void initTelephony(Context context) {
        try {
            sTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable t) {
            LogUtils.log(GearsRequestBody.class, t);
        }
    }

    /** Puts the device, the sdk and the request kind. */
    public static void addDeviceInfoForLocate(JSONObject holder) throws JSONException {
        holder.put("os", "android");
        holder.put("os_version", Build.VERSION.SDK_INT);
        holder.put("model", Build.MODEL);
        holder.put("manufacturer", Build.MANUFACTURER);
        holder.put("auto_loc", autoLoc);
        holder.put("uuid", LocationUtils.getUuid() == null ? "" : LocationUtils.getUuid());
        LocateSdkVersionProvider version = LocateSdkVersionProvider.getInstance();
        if (version != null && version.getFullSDKVersion() != null) {
            holder.put("sdk_version", version.getFullSDKVersion());
        }
        if (sTelephonyManager != null) {
            holder.put("network_operator", sTelephonyManager.getNetworkOperator());
        }
    }

    /** Puts the location to look up under "location"; nothing for a location without coordinates. */
    public static void addLocationInfoForLocate(JSONObject holder, Location location) throws JSONException {
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("latitude", location.getLatitude());
        json.put("longitude", location.getLongitude());
        json.put("accuracy", location.getAccuracy());
        json.put("time", location.getTime());
        holder.put("location", json);
    }

    /** Asks the answer to carry the address, for the city the caller is in (0 when unknown). */
    public static void addResponseSupplement(JSONObject holder, int cityId) {
        try {
            holder.put("request_address", true);
            holder.put("cityid", cityId);
        } catch (JSONException e) {
            LogUtils.log(GearsRequestBody.class, e);
        }
    }
}
