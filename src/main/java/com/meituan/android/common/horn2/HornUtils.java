package com.meituan.android.common.horn2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.android.common.horn.Horn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of the config SDK: time, app and device facts, network state and JSON maps.
 */
public final class HornUtils {

    public static final String PREFS_NAME = "horn_utils";
    public static final String TOKEN_KEY = "token";

    private HornUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String getSdkVersion() {
        return Horn.getSdkVersion();
    }

    /**
     * The version name of the app, "" when unknown.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The push token that the app saved for the config SDK, "" when none.
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }

    public static void setToken(Context context, String token) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).apply();
    }

    /**
     * Free bytes of the data partition.
     */
    public static long getAvailableRomSpace() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Whether a fetch of the given source may use the network now: only while connected.
     */
    public static boolean isNetworkAllowed(Context context, String source) {
        return isNetworkConnected(context);
    }

    /**
     * Whether a cached config may be dropped in this app: once the SDK has a context.
     */
    public static boolean canClearCache(Context context) {
        return context != null;
    }

    /**
     * The members of a JSON object text as strings (nested values as their JSON text); an empty
     * map for null or invalid text.
     */
    public static Map<String, String> parseMap(String json) {
        if (json == null) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
        }
        return map;
    }
}
