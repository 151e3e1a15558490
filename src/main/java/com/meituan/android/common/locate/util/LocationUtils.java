package com.meituan.android.common.locate.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;

import com.meituan.android.common.locate.MtLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings shared by the locators (channel, device and user ids) and small location helpers.
 */
public class LocationUtils {

    /**
     * The app that the locate requests come from.
     */
    public enum CHANNEL {
        MEITUAN,
        DIANPING,
        OTHER
    }

    /** Whether the full-speed locator may run at the start of the app. */
    public static volatile boolean sEnableFastLocate = true;

    private static CHANNEL channel = CHANNEL.MEITUAN;
    private static String uuid;
    private static String userid;

    public static void setChannel(CHANNEL newChannel) {
        channel = newChannel;
    }

    public static CHANNEL getChannel() {
        return channel;
    }

    public static void setUuid(String newUuid) {
        uuid = newUuid;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUserid(String newUserid) {
        userid = newUserid;
    }

    public static String getUserid() {
        return userid;
    }

    /**
     * True when the location is set and its coordinates are inside the world ranges and not 0,0.
     */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return false;
        }
        if (lat == 0.0 && lng == 0.0) {
            return false;
        }
        return lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0;
    }

    /**
     * The ids this process locates with, as a JSON text; beaconLimit caps the beacons that are
     * added (none are known here), 0 meaning no cap.
     */
    public static String getLocationFingerprint(int beaconLimit) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel == null ? "" : channel.name());
            json.put("uuid", uuid == null ? "" : uuid);
            json.put("userid", userid == null ? "" : userid);
            json.put("beaconLimit", beaconLimit);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    private static volatile String sLastFingerprint;

    /** The fingerprint made last (made now when there is none), with no beacon cap. */
    public static String getLocationFingerprintCache() {
        String cached = sLastFingerprint;
        return cached != null ? cached : getLocationFingerprintWithGzip();
    }

    /** A fingerprint made now, gzipped and Base64-encoded; "" when it can't be made. */
    public static String getLocationFingerprintWithGzip() {
        try {
            String fingerprint = Base64.encodeToString(ReporterUtils.gz(getLocationFingerprint(0).getBytes("UTF-8")), Base64.NO_WRAP);
            sLastFingerprint = fingerprint;
            return fingerprint;
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return "";
        }
    }

    /** True when every one of the permissions is granted. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The location permission missing, for the logs: "" with fine permission (see checkLocateLackPermission). */
    public static String checkPermissions(Context context) {
        return checkLocateLackPermission(context);
    }

    /** True when at least one of the permissions is granted. */
    public static boolean checkPermissionsNews(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** True when fine or coarse location permission is granted. */
    public static boolean checkLocatePermission(Context context) {
        return checkPermissionsNews(context, PermissionConst.FINE_PERMS) || checkPermissionsNews(context, PermissionConst.COARSE_PERMS);
    }

    /** True when the gps or the network location provider is on. */
    public static boolean isLocationServiceStart(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return false;
        }
    }

    /** Distance in meters between two points on the earth (haversine). */
    public static double meterDistanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The int held big-endian in the first four bytes. */
    public static int getIntFrom4Ba(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return 0;
        }
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    private static volatile String sLastLocErrorInfo = "";

    /** "" with fine permission, "coarse" with only coarse permission, "lackperm" with neither. */
    public static String checkLocateLackPermission(Context context) {
        if (checkPermissionsNews(context, PermissionConst.FINE_PERMS)) {
            return "";
        }
        return checkPermissionsNews(context, PermissionConst.COARSE_PERMS) ? "coarse" : "lackperm";
    }

    /** "" when a location provider is on, "noservice" when none is. */
    public static String checkLocationServiceStatus(Context context) {
        return isLocationServiceStart(context) ? "" : "noservice";
    }

    /** 1 when Wi-Fi can be scanned (Wi-Fi on, or scanning allowed while it is off), else 0. */
    public static int checkWifiScanStatus(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return 0;
            }
            return wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable() ? 1 : 0;
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return 0;
        }
    }

    /** True when no process of the app is in the foreground. */
    public static boolean isAppRunningInBackground(Context context) {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return false;
        }
    }

    /** True when the active network goes through a VPN. */
    public static boolean checkVPNConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return false;
        }
    }

    /** True when the request holds at least one cell or one Wi-Fi. */
    public static boolean checkHolderHasSignal(JSONObject holder) {
        if (holder == null) {
            return false;
        }
        JSONArray cells = holder.optJSONArray("cell_towers");
        JSONArray wifis = holder.optJSONArray("wifi_towers");
        return (cells != null && cells.length() > 0) || (wifis != null && wifis.length() > 0);
    }

    /** Keeps the reason of the last failed locate request. */
    public static void addLocErrorInfo(String info) {
        sLastLocErrorInfo = info == null ? "" : info;
        LogUtils.d("locate error: " + sLastLocErrorInfo);
    }

    public static String getLocErrorInfo() {
        return sLastLocErrorInfo;
    }

    /** Reports a request error by its code. */
    public static void reportErrorBySniffer(int code) {
        SnifferErrorProvider.appendError(sLastLocErrorInfo, code);
    }

    /**
     * WGS84 {lat, lng} to the GCJ-02 coordinates used by the maps in China; points outside China
     * are returned unchanged.
     */
    public static double[] gps2Mars(double[] latLng) {
        if (latLng == null || latLng.length < 2) {
            return null;
        }
        double lat = latLng[0];
        double lng = latLng[1];
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** True when the phone has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return false;
        }
    }

    /** "wifi", "mobile", "other" for the connected network, "none" without one. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return "none";
        }
    }

    /**
     * True for a location worth handing on as a fix: set, with a status of 0 when it is an
     * MtLocation, and with valid coordinates.
     */
    public static boolean locCorrect(Location location) {
        if (location == null) {
            return false;
        }
        if (location instanceof MtLocation && ((MtLocation) location).getStatusCode() != 0) {
            return false;
        }
        return isValidLatLon(location);
    }

    /** Adds to the last error which signals the request had (Wi-Fi and cell counts). */
    public static void recordHolderHasSignal(JSONObject holder) {
        if (holder == null) {
            return;
        }
        JSONArray cells = holder.optJSONArray("cell_towers");
        JSONArray wifis = holder.optJSONArray("wifi_towers");
        addLocErrorInfo(sLastLocErrorInfo + " wifi:" + (wifis == null ? 0 : wifis.length()) + " cell:" + (cells == null ? 0 : cells.length()));
    }

    /** Keeps the code and message of a server error answer as the last error. */
    public static void markErrorInfo(JSONObject root) {
        if (root == null) {
            return;
        }
        addLocErrorInfo("server error code:" + root.optInt("code", -1) + " message:" + root.optString("message", ""));
    }

    /** The request text gzipped, for the gzipped endpoint; null when it can't be compressed. */
    public static byte[] encryptRequestStrV3(String holder) {
        if (holder == null) {
            return null;
        }
        try {
            return ReporterUtils.gz(holder.getBytes("UTF-8"));
        } catch (Throwable t) {
            LogUtils.log(LocationUtils.class, t);
            return null;
        }
    }
}
