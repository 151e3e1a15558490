/*
 * Reads the goalkeeper switch payload and finds the first entry whose platform is Android and
 * whose app id matches this app. Its on field sets the manager's webPnEnabled flag. When the flag
 * is on, it registers a ConfigCallback for the per-app web-config key. That callback reuses this
 * object's manager and Gson. Scheme lists therefore reach updateSchemes only after this switch has
 * turned on.
 */
package com.dianping.prenetwork.web;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.prenetwork.PrefetchManager;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalkeeperCallback implements HornCallback {

    public final WebSchemeConfigManager manager;
    public final Gson gson;
    public final int appId;
    public final Context context;

    public GoalkeeperCallback(WebSchemeConfigManager manager, Gson gson, int appId, Context context) {
        this.manager = manager;
        this.gson = gson;
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void onChanged(boolean b, String result) {
        if (!b) {
            return;
        }
        PrefetchLogger.logWarning("Horn goalkeeper changed:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObject = new JSONObject(result);
                // A missing or empty goalkeepers array leaves webPnEnabled at its earlier value.
                JSONArray goalkeepers = resultObject.optJSONArray("goalkeepers");
                if (goalkeepers != null && goalkeepers.length() > 0) {
                    for (int i = 0; i < goalkeepers.length(); i++) {
                        String itemString = goalkeepers.getString(i);
                        WebGoalkeeper goalkeeper = gson.fromJson(itemString, WebGoalkeeper.class);
                        // The platform check ignores case, and the break below stops at the first
                        // match. With appId 10 and entries [ios/10, Android/10 on=0, android/10
                        // on=1], the flag ends up false.
                        if ("android".equalsIgnoreCase(goalkeeper.platform) && goalkeeper.appID == appId) {
                            // Any nonzero on value counts as enabled.
                            manager.webPnEnabled = goalkeeper.on != 0;
                            PrefetchLogger.logWarning("IsWebPNEnable: " + manager.isWebPnEnabled());
                            if (manager.isWebPnEnabled()) {
                                //注册 web-configs
                                HornCallback callback = new ConfigCallback(this);
                                // Debug mode uses the test key and turns on Horn debug for it, in
                                // the same way as the goalkeeper key in
                                // WebSchemeConfigManager.init.
                                if (PrefetchManager.getInstance().debugEnabled) {
                                    String configKey = "gc_pre_web_configs_test_" + appId;
                                    Horn.debug(context, configKey, true);
                                    Horn.register(configKey, callback);
                                } else {
                                    Horn.register("gc_pre_web_configs_" + appId, callback);
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed payload or item ends the loop, and any flag already set stays as it
                // is.
                PrefetchLogger.logThrowable(e);
            }
        }
    }
}
