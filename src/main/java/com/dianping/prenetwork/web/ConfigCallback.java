/*
 * Receives the web-config payload from the Horn key that GoalkeeperCallback registers, and passes
 * any non-empty result to the shared scheme manager using the manager and Gson held by that
 * goalkeeper callback.
 */
package com.dianping.prenetwork.web;

import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;

public class ConfigCallback implements HornCallback {
    public final GoalkeeperCallback goalkeeperCallback;

    public ConfigCallback(GoalkeeperCallback callback) {
        this.goalkeeperCallback = callback;
    }

    @Override
    public void onChanged(boolean b, String result) {
        // A false flag ends handling before logging, so the stored schemes stay as they were.
        if (!b) {
            return;
        }
        PrefetchLogger.logWarning("Horn result changed:" + result);
        if (!TextUtils.isEmpty(result)) {
            WebSchemeConfigManager manager = goalkeeperCallback.manager;
            Gson gson = goalkeeperCallback.gson;
            manager.updateSchemes(result, gson);
        }
    }
}
