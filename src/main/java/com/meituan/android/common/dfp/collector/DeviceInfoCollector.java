/*
 * Gathers device, system and app values into one JSON object, and adds the uuid, channel and user
 * id only when an InfoProvider has been set. getInstance keeps the first collector made, bound to
 * the application context of the first caller; contexts passed later are ignored.
 */
package com.meituan.android.common.dfp.collector;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meituan.android.common.dfp.InfoProvider;

import org.json.JSONObject;

/**
 * Collects what the device fingerprint is made from: the device, system and app values and the
 * app's own ids.
 */
public class DeviceInfoCollector {

    public static volatile DeviceInfoCollector instance;

    public final Context context;
    public volatile InfoProvider provider;

    public DeviceInfoCollector(Context context) {
        // Falls back to the given context when it has no application context, so the field is
        // never null for a non-null argument.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoCollector.class) {
                if (instance == null) {
                    instance = new DeviceInfoCollector(context);
                }
            }
        }
        return instance;
    }

    public void setProvider(InfoProvider provider) {
        this.provider = provider;
    }

    /**
     * The values as JSON text, null when they can't be put together.
     */
    public String collect(boolean force) {
        try {
            JSONObject json = new JSONObject();
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("packageName", context.getPackageName());
            json.put("screen", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
            // The volatile provider is read once into a local, so a concurrent setProvider cannot
            // swap it between the three calls.
            InfoProvider current = provider;
            if (current != null) {
                json.put("uuid", current.getUUID());
                json.put("channel", current.getChannel());
                json.put("userId", current.getUserId());
            }
            // The force flag is only recorded in the JSON; the collecting itself is the same
            // either way.
            json.put("force", force);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
