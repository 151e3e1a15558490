/*
 * Supplies the identifiers attached to this device: an id generated once per install and kept in
 * CoreStorage, the system ANDROID_ID, a readable device summary, the environment's app id and the
 * OS release. getUnionId returns exactly what getUuid returns. With a null context, getUuid and
 * getDeviceId return an empty string instead of throwing.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.EnvManager;

import java.util.UUID;

/**
 * Ids of this install and this device.
 */
public class DeviceUtils {

    /**
     * Storage key under which getUuid keeps its generated id; changing it makes every install
     * generate a new id.
     */
    public static final String UUID_KEY = "device_uuid";

    /**
     * An id made once per install and kept in storage.
     */
    public static synchronized String getUuid(Context context) {
        if (context == null) {
            return "";
        }
        CoreStorage storage = CoreStorage.getCoreInstance(context);
        String uuid = storage.getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            // The method is synchronized so two first calls cannot each generate and store a
            // different id; dropping the dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            storage.putString(UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getUnionId(Context context) {
        return getUuid(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID, and callers get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getDeviceInfo(Context context) {
        // Shape is manufacturer and model, then "Android" and the release, then the device id,
        // joined by semicolons; a null context leaves the last part empty.
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + getDeviceId(context);
    }

    public static String getAppId(Context context) {
        // Empty string when no environment config is set, otherwise the app id as decimal text.
        return EnvManager.getEnvConfig() == null ? "" : String.valueOf(EnvManager.getEnvConfig().getAppId());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
