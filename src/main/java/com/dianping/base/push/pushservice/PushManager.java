package com.dianping.base.push.pushservice;

import android.content.Context;
import android.text.TextUtils;

/**
 * The push tokens of each channel, kept in the push storage.
 */
public class PushManager {

    public static String tokenKey(int channel) {
        return PushStorage.PUSH_TOKEN_KEY + "_" + channel;
    }

    /** The token stored for channel, or "" when there is none. */
    public static String getToken(Context context, int channel) {
        try {
            return PushStorage.getSingleProcessInstance(context).getString(tokenKey(channel), "");
        } catch (Exception e) {
            PushLogUtil.errorWithThrowable("PushManager", "getToken failed", e);
            return "";
        }
    }

    public static String getPushToken(Context context, int channel) {
        return getToken(context, channel);
    }

    public static void setToken(Context context, int channel, String token) {
        try {
            PushStorage storage = PushStorage.getSingleProcessInstance(context);
            if (TextUtils.isEmpty(token)) {
                storage.remove(tokenKey(channel));
            } else {
                storage.setString(tokenKey(channel), token);
            }
        } catch (Exception e) {
            PushLogUtil.errorWithThrowable("PushManager", "setToken failed", e);
        }
    }

    /** Drops the token of channel, so the channel registers afresh. */
    public static void resetToken(Context context, int channel) {
        setToken(context, channel, null);
    }
}
