/*
 * Looks up one key in the app's own manifest meta-data and returns its value as text; "channel" is
 * the usual key.
 */
package com.meituan.android.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's channel facts from its manifest meta-data.
 */
public final class ChannelReader {

    public static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    /**
     * The value of the meta-data key as text, or null when absent.
     */
    public static String getChannelInfo(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle, a missing key or a null value all give null; any other
            // value, such as an integer, becomes its String.valueOf text, so 5 gives "5".
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return getChannelInfo(context, CHANNEL_KEY);
    }
}
