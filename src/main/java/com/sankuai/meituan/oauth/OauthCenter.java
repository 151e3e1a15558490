package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the OAuth grants of the third-party platforms (one entry per platform type, such as
 * "sina" or "tencent") in the app's own preferences.
 */
public class OauthCenter {

    private static final String PREFS_NAME = "oauth_center";

    private static volatile OauthCenter instance;

    private final SharedPreferences preferences;

    private OauthCenter(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static OauthCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (OauthCenter.class) {
                if (instance == null) {
                    instance = new OauthCenter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Drops the stored grant of the given platform; nothing happens when none is stored.
     */
    public void removeOauth(String type) {
        if (type == null) {
            return;
        }
        preferences.edit().remove(type).apply();
    }
}
