/*
 * Each build call reads the SDK's app and user values and the screen metrics of the held context
 * into a new flat JsonObject, with os as its one nested object.
 */
package com.meituan.android.recce.common.bridge.env;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.utils.LayoutDirectionHelper;
import com.meituan.android.recce.utils.ScreenUtils;

/**
 * The environment that the env bridge answers: os, device, app, user and screen.
 */
public class EnvInfoBuilder {
    private final Context context;

    public EnvInfoBuilder(Context context) {
        this.context = context;
    }

    public JsonObject build() {
        JsonObject os = new JsonObject();
        // os carries a single key, ANDROID, mapped to android.
        os.addProperty("ANDROID", "android");
        JsonObject env = new JsonObject();
        env.add("os", os);
        env.addProperty("osVersion", Recce.getOsVersion());
        env.addProperty("device", Build.MODEL);
        env.addProperty("appName", Recce.getAppName());
        env.addProperty("appVersion", Recce.getAppVersion());
        env.addProperty("recceVersion", Recce.getSdkVersion());
        // A null context still yields a full object: displayWidth and displayHeight 0 and
        // pixelRatio 1.0.
        env.addProperty("displayWidth", context != null ? ScreenUtils.getScreenWidthDp(context) : 0);
        env.addProperty("displayHeight", context != null ? ScreenUtils.getScreenHeightDp(context) : 0);
        env.addProperty("userId", Recce.getUserId());
        env.addProperty("uuid", Recce.getUuid());
        env.addProperty("pixelRatio", context != null ? ScreenUtils.getDensity(context) : 1f);
        env.addProperty("appLayoutDirection", LayoutDirectionHelper.getInstance().getDirection(context));
        // A fixed value here, so every call reports prod.
        env.addProperty("recceNetEnv", "prod");
        return env;
    }
}
