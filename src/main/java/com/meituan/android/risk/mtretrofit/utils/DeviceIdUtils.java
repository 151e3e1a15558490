package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.AuthInfo;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.util.UUID;

/**
 * The ids the risk headers carry: the signed-in account, the device uuid and the dpid. The uuid
 * and dpid are made once per install and kept.
 */
public class DeviceIdUtils {

    public static final String SP_NAME = "risk_device_ids";

    /**
     * The signed-in user of the app; empty when nobody is signed in.
     */
    public static AuthInfo getGuidInfo(Context context, int appId) {
        if (context == null) {
            return new AuthInfo();
        }
        User user = UserCenter.getInstance(context).getUser();
        if (user == null || TextUtils.isEmpty(user.token)) {
            return new AuthInfo();
        }
        return new AuthInfo(String.valueOf(user.id), user.token);
    }

    /**
     * Same as {@link #getGuidInfo(Context, int)}: the signed-in user.
     */
    public static AuthInfo getUserInfo(Context context, int appId) {
        return getGuidInfo(context, appId);
    }

    /**
     * The enterprise account of the device; this app has none, so it is empty.
     */
    public static AuthInfo getDeviceInfo(Context context, int appId) {
        return new AuthInfo();
    }

    public static String getUuid(Context context, int appId) {
        return getOrCreate(context, "uuid");
    }

    public static String getDpid(Context context, int appId) {
        return getOrCreate(context, "dpid");
    }

    private static synchronized String getOrCreate(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, value).apply();
        }
        return value;
    }
}
