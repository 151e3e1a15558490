/*
 * Reads the app's distribution channel and build info through ChannelReader, and keeps a separate
 * visit channel both in a static field and in the "qcsc_business_config" store. setVisitChannel
 * writes to both places. getVisitChannel returns the field and refills it from the store only
 * while the field is empty, so the store is read on every call until a non-empty value has been
 * saved.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.util.AppUtils;

/**
 * 获取渠道号的工具类
 **/

public final class ChannelUtils {
    // apk打包编译号
    public static final String buildNumKey = "buildnum";
    //apk打包编译时间
    public static final String buildTimeKey = "mtbuildtime";
    // 渠道号
    public static String visitChannel = "";

    @NonNull
    public static String getBuildInfo(@NonNull Context context) {
        // Test environments read the build-time entry and all others read the build-number entry.
        return ChannelReader.getChannelInfo(context, EnvManager.getEnvConfig().isTestEnv() ? buildTimeKey :
                buildNumKey);
    }

    /**
     * The installed version name of the app, "" when it can't be read.
     */
    @NonNull
    public static String getVersionName(@NonNull Context context) {
        return AppUtils.getVersionName(context);
    }

    @NonNull
    public static String getChannel(@NonNull Context context) {
        String channel = ChannelReader.getChannel(context);
        // A null or empty channel from the reader falls back to "imeituan", so the result is never
        // empty.
        if (TextUtils.isEmpty(channel)) {
            channel = "imeituan";
        }
        return channel;
    }

    @NonNull
    public static String getVisitChannel(@NonNull Context context) {
        if (TextUtils.isEmpty(visitChannel)) {
            visitChannel = CoreStorage.getDefault(context, "qcsc_business_config").getString("visitChannel", "");
        }
        return visitChannel;
    }

    /**
     * Accepts only printable ASCII. Any char at or below 0x1F, or at or above 0x7F, rejects the
     * string, for example "abc\n" or any non-Latin text. Null is rejected, but an empty string
     * passes.
     */
    public static boolean isValidChannel(String channel) {
        if (channel == null) {
            return false;
        }
        for (int i = 0; i < channel.length(); i++) {
            char c = channel.charAt(i);
            if (c <= 0x1F || c >= 0x7F) {
                return false;
            }
        }
        return true;
    }

    public static void setVisitChannel(@NonNull Context context, @NonNull String channel) {
        // An invalid channel is saved as "" instead of being refused, which also clears any
        // earlier value.
        channel = isValidChannel(channel) ? channel : "";
        visitChannel = channel;
        CoreStorage.getDefault(context, "qcsc_business_config").putString("visitChannel", channel);
    }
}
