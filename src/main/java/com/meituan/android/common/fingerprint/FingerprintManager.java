/*
 * Builds a fingerprint string by putting device values and, when a provider is set, the provider's
 * ids, server time, cached location and accelerometer samples into a JSON object, then
 * Base64-encoding its text without line breaks. Each constructor call stores the new manager in
 * the static instance, so getInstance returns the one created most recently. The httpClient
 * argument is only stored here.
 */
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the device fingerprint: the provider's facts and the device's, as Base64 of JSON. The
 * http client given is kept for uploads.
 */
public class FingerprintManager {

    public static volatile FingerprintManager instance;

    public final Context context;
    public final FingerprintInfoProvider provider;
    public final Object httpClient;

    public FingerprintManager(Context context, FingerprintInfoProvider provider) {
        this(context, provider, null);
    }

    public FingerprintManager(Context context, FingerprintInfoProvider provider, Object httpClient) {
        // A null context stays null, and packageName is then written as "".
        this.context = context == null ? null : context.getApplicationContext();
        this.provider = provider;
        this.httpClient = httpClient;
        instance = this;
    }

    /**
     * The manager created last, or null when none was created.
     */
    public static FingerprintManager getInstance() {
        return instance;
    }

    public String fingerprint() {
        return getFingerprint();
    }

    public String getFingerprint() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("packageName", context == null ? "" : context.getPackageName());
            // Without a provider the JSON holds only the four device fields.
            if (provider != null) {
                json.put("business", provider.business());
                json.put("dpid", provider.dpid());
                json.put("channel", provider.getChannel());
                json.put("magicNumber", provider.getMagicNumber());
                json.put("uuid", provider.getUUID());
                json.put("key", provider.key());
                json.put("source", provider.source());
                json.put("pushToken", provider.getPushToken());
                json.put("serverTime", provider.serverCurrentTimeMillions());
                // A null cached location leaves out both latitude and longitude, and a null sample
                // list leaves out the accelerometer key.
                LocationInfo location = provider.getCachedLocation();
                if (location != null) {
                    json.put("latitude", location.latitude);
                    json.put("longitude", location.longitude);
                }
                List<AccelerometerInfo> samples = provider.getAccelerometerInfoList();
                if (samples != null) {
                    JSONArray array = new JSONArray();
                    for (AccelerometerInfo sample : samples) {
                        // Each sample becomes one "x,y,z,timestamp" string; for example 0.1, 9.8
                        // and 0.0 at 1000 give "0.1,9.8,0.0,1000".
                        array.put(sample.x + "," + sample.y + "," + sample.z + "," + sample.timestamp);
                    }
                    json.put("accelerometer", array);
                }
            }
        } catch (JSONException ignored) {
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
    }
}
